/*
 * Shows the saved pictures in a pager backed by the static creations list of the list screen. That
 * list must already be filled before this screen starts.
 */
package com.solvetec.shapeblur2020;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import app.gallery.ImagePagerAdapter;

/**
 * Pages through the saved pictures, starting at the one in the "position" extra.
 */
public class ImageDisplay_blur_photo_editor extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_display_activity_blur_photo_editor);
        // Without the extra, the pager opens at the first picture, index 0.
        int position = getIntent().getIntExtra("position", 0);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new ImagePagerAdapter(this, MyCretion_blur_photo_editor.creations, position));
        // Runs after setAdapter, so the pager has pages to move to; the adapter also gets the
        // position.
        pager.setCurrentItem(position);
    }
}
