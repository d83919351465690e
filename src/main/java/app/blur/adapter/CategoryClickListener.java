/*
 * Handles a tap on a category button. It turns the list position into a category index, stores
 * that index in the activity's shared selectedCategory and on touchImageView, and then rebinds
 * both the shape list and the category list.
 */
package app.blur.adapter;

import android.view.View;

import static com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor.selectedCategory;
import static com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor.shapeAdapter;
import static com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor.shapesView;
import static com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor.shapeRawIds;
import static com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor.touchImageView;

public class CategoryClickListener implements View.OnClickListener {

    public final CategoryAdapter adapter;
    public final int position;

    public CategoryClickListener(CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Category list positions are in reverse order of the category indices
        selectedCategory = 1 - this.position;
        touchImageView.categoryIndex = selectedCategory;
        shapeAdapter.notifyDataSetChanged();
        // Scrolls to the last shape of the new category, so selectedCategory must already be
        // updated. An empty category would give position -1.
        shapesView.scrollToPosition(shapeRawIds[selectedCategory].length - 1);
        // An overlayIndex of -1 matches no row, so no shape in the new category gets the hover
        // frame until one is tapped.
        touchImageView.overlayIndex = -1;
        // Rebinding the category list moves the highlighted icon to the tapped button.
        this.adapter.notifyDataSetChanged();
    }
}
