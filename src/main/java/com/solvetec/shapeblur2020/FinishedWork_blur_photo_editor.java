/*
 * Shows one saved image by decoding, at full size, the file whose path the launching intent
 * carries and placing it in the finishedImage view.
 */
package com.solvetec.shapeblur2020;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the picture just saved, named by the "imageSaveLocation" extra.
 */
public class FinishedWork_blur_photo_editor extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finished_work_activity_blur_photo_editor);
        ImageView finishedImage = findViewById(R.id.finishedImage);
        // If the extra is absent or the file does not decode, the view is given a null bitmap and
        // stays empty.
        finishedImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imageSaveLocation")));
    }
}
