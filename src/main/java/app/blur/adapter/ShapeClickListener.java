package app.blur.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import static com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor.originalBitmap;
import static com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor.blurredBitmap;
import static com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor.selectedCategory;
import static com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor.shapeDrawableIds;
import static com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor.shapeRawIds;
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
        touchImageView.setImageResource(shapeRawIds[selectedCategory][position]);

        // Once this is set, ShapeAdapter starts drawing the hover frame on the selected shape.
        if(!touchImageView.shapeDrawn)
            touchImageView.shapeDrawn = true;

        // Same shape clicked again: switch between the two blur modes
        if (touchImageView.categoryIndex == selectedCategory && touchImageView.overlayIndex == position) {
            // If the original is the background, go back to the blurred background with the
            // original inside; otherwise show the original with the blur inside.
            if (!touchImageView.blurBackground) {
                touchImageView.shaderPaint.setShader(touchImageView.originalShader);
                touchImageView.setImageBitmap(blurredBitmap);
            } else {
                touchImageView.shaderPaint.setShader(touchImageView.blurShader);
                touchImageView.setImageBitmap(originalBitmap);
            }
            // Flips the flag to match the bitmap just set.
            touchImageView.blurBackground = !touchImageView.blurBackground;
            touchImageView.invalidate();
            return;
        }

        // New shape selected
        touchImageView.shaderPaint.setShader(touchImageView.originalShader);
        touchImageView.setImageBitmap(blurredBitmap);
        // A newly chosen shape always starts on the blurred background, so a second tap on it
        // swaps the two.
        touchImageView.blurBackground = true;

        // Both indices must be set before the notify so that the hover frame moves to this shape.
        touchImageView.categoryIndex = selectedCategory;
        touchImageView.overlayIndex = position;

        adapter.notifyDataSetChanged();
        touchImageView.resetShape();
        touchImageView.shapeBitmap = BitmapFactory.decodeResource(adapter.context.getResources(), shapeRawIds[selectedCategory][position]);
        // This mutable ALPHA_8 copy keeps only the alpha channel of the same resource.
        touchImageView.mask = BitmapFactory.decodeResource(adapter.context.getResources(), shapeRawIds[selectedCategory][position]).copy(Bitmap.Config.ALPHA_8, true);
        touchImageView.borderResId = shapeDrawableIds[selectedCategory][position];
        touchImageView.shapeWidth = touchImageView.shapeBitmap.getWidth();
        touchImageView.shapeScale = 0.0F;

        // mask must be non-null and mutable, because Canvas rejects immutable bitmaps.
        touchImageView.drawingCanvas = new Canvas(touchImageView.mask);

        touchImageView.invalidate();
    }
}
