/*
 * On click, requests read access to external storage with request code 123 from the stored
 * context, which must be an Activity or the cast fails.
 */
package app.gallery;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import android.support.v4.app.ActivityCompat;

public final class StoragePermissionListener implements DialogInterface.OnClickListener {
    public final Context context;

    public StoragePermissionListener(Context context) {
        this.context = context;
    }

    @Override
    @TargetApi(16)
    public void onClick(DialogInterface dialogInterface, int i) {
        // The outcome arrives in that activity's onRequestPermissionsResult under code 123; this
        // dialog is not dismissed here.
        ActivityCompat.requestPermissions((Activity) this.context, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 123);
    }
}
