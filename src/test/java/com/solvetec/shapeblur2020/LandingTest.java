/*
 * Checks the launcher activity and its storage-permission flow under Robolectric. start grants or
 * withholds permission before it builds the activity. The refusal tests call
 * onRequestPermissionsResult by hand and then answer the latest alert dialog. They compare
 * PermissionsRequest objects by identity to tell whether a new request went out. showRationale
 * decides which refusal dialog appears: one with two buttons that can ask again, or a prompt that
 * only closes.
 */
package com.solvetec.shapeblur2020;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.Button;

import app.core.content.PermissionChecker;

import com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LandingTest extends AppTest {
    /**
     * One denial for each entry of the results passed alongside STORAGE.
     */
    static final int[] REFUSED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    static LandingActivity_blur_photo_editor start(boolean granted) {
        grant(granted);
        return Robolectric.buildActivity(LandingActivity_blur_photo_editor.class).setup().get();
    }

    static void showRationale(Activity activity) {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
    }

    @Test
    public void theLauncherShowsTwoButtonsThatOpenTheEditorAndMyCreations() {
        LandingActivity_blur_photo_editor landing = start(true);
        // With permission already granted, the launcher makes no request on start.
        assertNull(shadowOf(landing).getLastRequestedPermission());
        Button startButton = landing.findViewById(R.id.start);
        Button myCreations = landing.findViewById(R.id.myCreations);
        assertEquals("Start", startButton.getText().toString());
        assertEquals("My Creations", myCreations.getText().toString());

        click(startButton);
        assertEquals(ShapeBlurActivity_blur_photo_editor.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        click(myCreations);
        assertEquals(MyCretion_blur_photo_editor.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storageIsAskedForOnStartAndTheRefusalDialogAsksAgainOrCloses() {
        LandingActivity_blur_photo_editor landing = start(false);
        ShadowActivity.PermissionsRequest first = shadowOf(landing).getLastRequestedPermission();
        assertArrayEquals(STORAGE, first.requestedPermissions);
        // Set after the first request and before its result, so the refusal that follows takes the
        // rationale branch.
        showRationale(landing);

        landing.onRequestPermissionsResult(first.requestCode, STORAGE, REFUSED);
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        click(refusal.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(refusal.isShowing());
        // The negative button closes the dialog without a new request, so the last request is
        // still the first one.
        assertSame(first, shadowOf(landing).getLastRequestedPermission());

        landing.onRequestPermissionsResult(first.requestCode, STORAGE, REFUSED);
        refusal = ShadowAlertDialog.getLatestAlertDialog();
        click(refusal.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(refusal.isShowing());
        // The positive button sends a new request for the same permissions.
        assertNotSame(first, shadowOf(landing).getLastRequestedPermission());
        assertArrayEquals(STORAGE, shadowOf(landing).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void whenTheSystemWillNotAskAgainOnlyAPromptShowsAndItsButtonClosesIt() {
        LandingActivity_blur_photo_editor landing = start(false);
        ShadowActivity.PermissionsRequest first = shadowOf(landing).getLastRequestedPermission();
        landing.onRequestPermissionsResult(first.requestCode, STORAGE, REFUSED);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // With no rationale, the prompt hides its negative button, and its positive button only
        // closes it without asking again.
        assertFalse(prompt.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(prompt.isShowing());
        assertSame(first, shadowOf(landing).getLastRequestedPermission());
    }

    @Test
    public void checkPermissionIsTrueWhenGrantedElseAsksWithCode123OrThroughARationaleDialog() {
        // A plain Activity, so only PermissionChecker acts on it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        grant(true);
        assertTrue(PermissionChecker.checkPermission(activity));
        assertNull(shadowOf(activity).getLastRequestedPermission());

        grant(false);
        // When permission is denied and no rationale is due, the check returns false and asks
        // directly for READ_EXTERNAL_STORAGE alone, with code 123.
        assertFalse(PermissionChecker.checkPermission(activity));
        ShadowActivity.PermissionsRequest direct = shadowOf(activity).getLastRequestedPermission();
        assertEquals(123, direct.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, direct.requestedPermissions);

        showRationale(activity);
        assertFalse(PermissionChecker.checkPermission(activity));
        // When a rationale is due, no request goes out until the dialog's positive button is
        // pressed; that press then asks with code 123.
        assertSame(direct, shadowOf(activity).getLastRequestedPermission());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertNotSame(direct, shadowOf(activity).getLastRequestedPermission());
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
