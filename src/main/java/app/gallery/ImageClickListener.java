/*
 * Opens ImageDisplay_blur_photo_editor for a tapped row, passing the row's adapter position as the
 * integer extra "position"; the position is fixed when ImageListAdapter binds the row.
 */
package app.gallery;

import android.content.Intent;
import android.view.View;

import com.solvetec.shapeblur2020.ImageDisplay_blur_photo_editor;

public class ImageClickListener implements View.OnClickListener {
    public final ImageListAdapter adapter;
    public final int position;

    public ImageClickListener(ImageListAdapter imageListAdapter, int i) {
        this.adapter = imageListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, ImageDisplay_blur_photo_editor.class);
        intent.putExtra("position", this.position);
        adapter.context.startActivity(intent);
    }
}
