package app.core.content;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import app.gallery.StoragePermissionListener;

/**
 * The storage permission check made before a photo source opens.
 */
public class PermissionChecker {
    /**
     * True when READ_EXTERNAL_STORAGE is granted. Otherwise asks for it, through a dialog when the
     * system says a rationale should show, and returns false. context must be an Activity.
     */
    public static boolean checkPermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // One listener makes the request, from the rationale dialog's button or straight away.
        StoragePermissionListener askForStorage = new StoragePermissionListener(context);
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setTitle("Permission necessary");
            builder.setMessage("Storage permission is necessary to open photos");
            builder.setPositiveButton(android.R.string.yes, askForStorage);
            builder.create().show();
        } else {
            askForStorage.onClick(null, DialogInterface.BUTTON_POSITIVE);
        }
        return false;
    }
}
