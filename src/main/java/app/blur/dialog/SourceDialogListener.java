/*
 * Handles a choice in the image-source dialog by matching the chosen option's text against fixed
 * labels. For the two source labels it records the label in the activity's selectedSource and
 * opens the camera or the gallery when PermissionChecker returns true.
 */
package app.blur.dialog;

import app.core.content.PermissionChecker;

import android.content.DialogInterface;

import com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor;

public class SourceDialogListener implements DialogInterface.OnClickListener {

    public final ShapeBlurActivity_blur_photo_editor activity;
    /**
     * This array must line up with the dialog's items, because the click index selects from it
     * directly.
     */
    public final CharSequence[] options;

    public SourceDialogListener(ShapeBlurActivity_blur_photo_editor activity, CharSequence[] options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The same check gates both the camera and the gallery; when it is false, only selectedSource
        // is recorded.
        boolean granted = PermissionChecker.checkPermission(activity);

        // Options are matched by their text, so the labels must equal these strings exactly. An
        // option that matches none of the labels does nothing.
        if (options[which].equals("Take Photo")) {
            activity.selectedSource = "Take Photo";

            if (granted) activity.openCamera();

        } else if (options[which].equals("Choose from Gallery")) {
            activity.selectedSource = "Choose from Gallery";

            if (granted) activity.openGallery();

        } else if (options[which].equals("Cancel")) {
            dialog.dismiss();
        }
    }
}
