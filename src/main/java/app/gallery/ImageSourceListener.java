/*
 * Handles the photo-source dialog by comparing the chosen label's text, not its index, with "Take
 * Photo", "Choose from Gallery" and "Cancel".
 */
package app.gallery;

import android.content.DialogInterface;

import app.core.content.PermissionChecker;

import com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor;

public class ImageSourceListener implements DialogInterface.OnClickListener {
    public final ShapeBlurActivity_blur_photo_editor activity;
    public final CharSequence[] choices;

    public ImageSourceListener(ShapeBlurActivity_blur_photo_editor activity, CharSequence[] choices) {
        this.activity = activity;
        this.choices = choices;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Permission is checked on every click, Cancel included.
        boolean granted = PermissionChecker.checkPermission(this.activity);
        if (this.choices[i].equals("Take Photo")) {
            // The choice is recorded even when permission is missing; the camera or gallery opens
            // only when it was granted, and labels matching none of the three do nothing.
            this.activity.selectedSource = "Take Photo";
            if (granted) {
                this.activity.openCamera();
            }
        } else if (this.choices[i].equals("Choose from Gallery")) {
            this.activity.selectedSource = "Choose from Gallery";
            if (granted) {
                this.activity.openGallery();
            }
        } else if (this.choices[i].equals("Cancel")) {
            dialogInterface.dismiss();
        }
    }
}
