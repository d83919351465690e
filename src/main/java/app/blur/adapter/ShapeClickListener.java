package app.blur.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import static com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor.alternateBitmap;
import static com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor.primaryBitmap;
import static com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor.selectedCategory;
import static com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor.shapeOverlays;
import static com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor.shapeResources;
import static com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor.touchImageView;

/**
 * Selects a shape from the current category, or switches blur mode when the selected shape is
 * tapped again.
 */
public class ShapeClickListener implements View.OnClickListener {

    public final ShapeAdapter adapter;
    public final int position;

    public ShapeClickListener(ShapeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        touchImageView.setImageResource(shapeResources[selectedCategory][position]);

        // Once this is set, ShapeAdapter starts drawing the hover frame on the selected shape.
        if(!touchImageView.isDrawn)
            touchImageView.isDrawn = true;

        // Same shape clicked again: switch between the two blur modes
        if (touchImageView.categoryIndex == selectedCategory && touchImageView.overlayIndex == position) {
            // If the alternate mode is showing, go back to the primary shader and bitmap;
            // otherwise switch to the alternate.
            if (!touchImageView.primaryShown) {
                touchImageView.brushPaint.setShader(touchImageView.primaryShader);
                touchImageView.setImageBitmap(primaryBitmap);
            } else {
                touchImageView.brushPaint.setShader(touchImageView.alternateShader);
                touchImageView.setImageBitmap(alternateBitmap);
            }
            // XOR with true flips the flag to match the bitmap just set.
            touchImageView.primaryShown ^= true;
            touchImageView.invalidate();
            return;
        }

        // New shape selected
        touchImageView.brushPaint.setShader(touchImageView.primaryShader);
        touchImageView.setImageBitmap(primaryBitmap);
        // A newly chosen shape always starts in primary mode, so a second tap on it switches to
        // alternate.
        touchImageView.primaryShown = true;

        // Both indices must be set before the notify so that the hover frame moves to this shape.
        touchImageView.categoryIndex = selectedCategory;
        touchImageView.overlayIndex = position;

        adapter.notifyDataSetChanged();
        touchImageView.resetShape();
        touchImageView.shape = BitmapFactory.decodeResource(adapter.context.getResources(), shapeResources[selectedCategory][position]);
        // This mutable ALPHA_8 copy keeps only the alpha channel of the same resource.
        touchImageView.mask = BitmapFactory.decodeResource(adapter.context.getResources(), shapeResources[selectedCategory][position]).copy(Bitmap.Config.ALPHA_8, true);
        touchImageView.overlay = shapeOverlays[selectedCategory][position];
        touchImageView.shapeWidth = touchImageView.shape.getWidth();
        touchImageView.shapeScale = 0.0F;

        // drawingBitmap must be non-null and mutable, because Canvas rejects immutable bitmaps.
        touchImageView.drawingCanvas = new Canvas(touchImageView.drawingBitmap);

        touchImageView.invalidate();
    }
}
