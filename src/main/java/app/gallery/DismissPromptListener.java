/*
 * Closes the prompt it is attached to when clicked; the constructor's activity argument is ignored
 * and nothing else happens.
 */
package app.gallery;

import android.annotation.TargetApi;
import android.content.DialogInterface;

import com.solvetec.shapeblur2020.LandingActivity_blur_photo_editor;

public class DismissPromptListener implements DialogInterface.OnClickListener {
    public DismissPromptListener(LandingActivity_blur_photo_editor landingActivity_blur_photo_editor) {
    }

    @Override
    @TargetApi(11)
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
