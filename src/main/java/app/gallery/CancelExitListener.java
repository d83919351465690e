/*
 * On click, cancels the dialog and then asks LandingActivity_blur_photo_editor to request storage
 * permissions for the stored activity, so closing this dialog leads straight back to the
 * permission request.
 */
package app.gallery;

import android.annotation.TargetApi;
import android.content.DialogInterface;

import com.solvetec.shapeblur2020.LandingActivity_blur_photo_editor;

public class CancelExitListener implements DialogInterface.OnClickListener {
    public final LandingActivity_blur_photo_editor activity;

    public CancelExitListener(LandingActivity_blur_photo_editor landingActivity_blur_photo_editor) {
        this.activity = landingActivity_blur_photo_editor;
    }

    @Override
    @TargetApi(11)
    public void onClick(DialogInterface dialogInterface, int i) {
        // Cancel, unlike dismiss, also fires any cancel listener set on the dialog.
        dialogInterface.cancel();
        LandingActivity_blur_photo_editor.requestStoragePermissionsFrom(this.activity);
    }
}
