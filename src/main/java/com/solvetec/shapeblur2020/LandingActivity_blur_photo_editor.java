/*
 * Entry screen that wires the two buttons to their activities. When either storage permission is
 * missing, it requests both together. The permission result is scanned in order, and the first
 * denial produces one dialog. That dialog offers a retry when the system would still show a
 * rationale, and otherwise sends the user to the app settings.
 */
package com.solvetec.shapeblur2020;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import app.gallery.CancelExitListener;
import app.gallery.DismissAlertListener;
import app.gallery.DismissPromptListener;

import com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor;

/**
 * The launcher. Start opens the editor and My Creations the saved pictures. Storage access is
 * asked for on start while it is not granted.
 */
public class LandingActivity_blur_photo_editor extends Activity implements View.OnClickListener {
    /**
     * Requested as one array, so grantResults arrives in this same order: read first, then write.
     */
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static void requestStoragePermissionsFrom(LandingActivity_blur_photo_editor activity) {
        // Request code 1 is fixed, and onRequestPermissionsResult does not check it.
        ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.landing_activity_blur_photo_editor);
        findViewById(R.id.start).setOnClickListener(this);
        findViewById(R.id.myCreations).setOnClickListener(this);
        // The break stops after the first missing permission, so even with both missing only one
        // request goes out, and it covers the whole array.
        for (String permission : STORAGE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermissionsFrom(this);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view match no case and do nothing.
        switch (v.getId()) {
            case R.id.start:
                startActivity(new Intent(this, ShapeBlurActivity_blur_photo_editor.class));
                break;
            case R.id.myCreations:
                startActivity(new Intent(this, MyCretion_blur_photo_editor.class));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as after an interrupted request, skips the loop and shows no
        // dialog.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Without a rationale to show the system will not ask again, so only a prompt is left.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    builder.setTitle("Permission necessary");
                    builder.setMessage("Photos are opened and saved in storage. Allow access?");
                    builder.setPositiveButton("Ask again", new CancelExitListener(this));
                    builder.setNegativeButton("Not now", new DismissAlertListener(this));
                } else {
                    builder.setMessage("Storage access is off. Turn it on in the app's settings.");
                    builder.setPositiveButton("OK", new DismissPromptListener(this));
                }
                builder.show();
                // Returning here keeps it to one dialog: for results [GRANTED, DENIED] the loop
                // reaches index 1, shows the dialog and stops.
                return;
            }
        }
    }
}
