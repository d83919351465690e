/*
 * Drives the blur editor activity under Robolectric through what a user does: picking an image
 * source, choosing categories and shapes, touching the shape, moving the blur slider, adding a
 * border, saving and leaving. Before each test, open resets the editor's static state, grants
 * permission, builds the activity and waits for the first blurred bitmap. Later checks read the
 * statics blurredBitmap, originalBitmap, shapesView and touchImageView, which the activity fills
 * in. The helpers find the most recent dialog, answer the source dialog, build touch events
 * pointer by pointer and save through the confirm dialog.
 */
package com.solvetec.shapeblur2020;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.SeekBar;

import app.gallery.ImageSourceListener;

import com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor;
import com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.TouchImageView_blur_photo_editor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor.blurredBitmap;
import static com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor.originalBitmap;
import static com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor.shapesView;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class EditorTest extends AppTest {
    ShapeBlurActivity_blur_photo_editor editor;
    TouchImageView_blur_photo_editor view;

    @Before
    public void open() throws Exception {
        // Cleared because the static can still hold an earlier test's bitmap, so the wait below
        // would pass before this activity had blurred anything.
        ShapeBlurActivity_blur_photo_editor.blurredBitmap = null;
        // Resets the static category so every test starts on the same shapes; the category test
        // expects 9 of them.
        ShapeBlurActivity_blur_photo_editor.selectedCategory = 0;
        grant(true);
        editor = Robolectric.buildActivity(ShapeBlurActivity_blur_photo_editor.class).setup().get();
        // The view is a static of the editor, so it is read only after setup has built this
        // activity.
        view = ShapeBlurActivity_blur_photo_editor.touchImageView;
        idleUntil(() -> blurredBitmap != null);
    }

    /**
     * Whichever alert dialog appeared last, so callers must act on it before another one opens.
     */
    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * In the source dialog, item 0 is the gallery, 1 the camera and 2 cancel, matching the array
     * passed to ImageSourceListener below.
     */
    static void choose(int item) {
        shadowOf(dialog()).clickOnItem(item);
    }

    /**
     * The nanoTime name keeps two loads in one test from reusing a file. The started intent is a
     * chooser, and the real GET_CONTENT pick is inside its EXTRA_INTENT. The result hands back a
     * file URI as the picker's data.
     */
    void loadFromGallery(Bitmap picture) throws Exception {
        File file = write(new File(editor.getCacheDir(), System.nanoTime() + ".png"), picture, Bitmap.CompressFormat.PNG);
        choose(0);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The new width is the sign that the picked image has replaced the splash in
        // originalBitmap.
        idleUntil(() -> originalBitmap.getWidth() == picture.getWidth());
    }

    /**
     * Each x, y pair becomes one finger whose pointer id is its index, so pointer 0 keeps its id
     * across DOWN, POINTER_DOWN and MOVE. For example, four values give two pointers, and an odd
     * last value is dropped by the integer division.
     */
    void touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The fixed arguments are metaState and buttonState 0, x and y precision 1, deviceId and
        // edgeFlags 0, a touchscreen source and flags 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, count, properties, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    // Picks the first shape on screen and puts it at the centre of the view. Robolectric lays
    // views out but does not draw them, so the test looks at the screen as the user would.
    void placeShape() {
        click(shapesView.getChildAt(0));
        touch(MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
        touch(MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
        screen(view);
    }

    /**
     * listFiles()[0] assumes the save folder holds only the file just written, so a test that
     * saves twice must delete the first file before the second save.
     */
    File save() {
        editor.findViewById(R.id.saveBtn).performClick();
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        return saveFolder().listFiles()[0];
    }

    @Test
    public void openShowsTheBlurredSplashAndTheSourceDialog() {
        // The opening view shows the blurred splash itself, not a copy of it.
        assertSame(blurredBitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());
        // Near the edge of the splash's red circle the blur mixes in the blue around it.
        assertEquals(originalBitmap.getPixel(120, 135), blurredBitmap.getPixel(120, 135));
        // In the original, (185, 135) has the same colour as (120, 135), so the difference
        // asserted next comes from the blur alone.
        assertEquals(originalBitmap.getPixel(120, 135), originalBitmap.getPixel(185, 135));
        assertNotEquals(originalBitmap.getPixel(185, 135), blurredBitmap.getPixel(185, 135));
        assertTrue(dialog().isShowing());
        assertEquals("Add Photo!", shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void galleryChoiceLoadsThePickedImage() throws Exception {
        // The stripes give a contrast of 255 at the centre of the original, and the blur brings it
        // below 40.
        loadFromGallery(stripes(200, 160));
        assertEquals("Choose from Gallery", editor.selectedSource);
        assertEquals(160, originalBitmap.getHeight());
        assertEquals(255, contrast(originalBitmap, 100, 80));
        assertTrue(contrast(blurredBitmap, 100, 80) < 40);
        assertSame(blurredBitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    @Test
    public void cameraChoiceLoadsTheTakenPhoto() throws Exception {
        choose(1);
        Intent capture = shadowOf(editor).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The test writes the photo to the output path the editor put in the intent, as a camera
        // app would. It then returns RESULT_OK with no data, so the editor has to read the image
        // back from that path.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(new File(output.getPath()), stripes(120, 90), Bitmap.CompressFormat.PNG);
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        idleUntil(() -> originalBitmap.getWidth() == 120);
        assertEquals("Take Photo", editor.selectedSource);
        assertEquals(255, contrast(originalBitmap, 60, 45));
    }

    @Test
    public void withoutPermissionNothingOpensCancelClosesAndACancelledPickerAsksAgain() {
        // Without permission, choosing the gallery starts only the permission request, with code
        // 123, and no picker.
        grant(false);
        choose(0);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(editor).getNextStartedActivity().getAction());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(123, shadowOf(editor).getLastRequestedPermission().requestCode);

        grant(true);
        editor.findViewById(R.id.newBtn).performClick();
        choose(0);
        AlertDialog picked = dialog();
        screen(view);
        // Cancelling the picker brings up a new source dialog rather than leaving the old one.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNotSame(picked, dialog());
        assertTrue(dialog().isShowing());

        // Choosing cancel in the source dialog finishes the editor.
        choose(2);
        assertTrue(editor.isFinishing());
    }

    /**
     * A category counts as highlighted when the pixel at the centre of its item view is exactly
     * 0xFFFF6D00.
     */
    boolean highlighted(RecyclerView categories, int position) {
        Bitmap icon = screen(categories.findViewHolderForAdapterPosition(position).itemView);
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2) == 0xFFFF6D00;
    }

    @Test
    public void anotherCategoryShowsItsShapesAndTakesTheHighlight() throws Exception {
        RecyclerView categories = ShapeBlurActivity_blur_photo_editor.categoryView;
        assertEquals(9, shapesView.getAdapter().getItemCount());
        // At the start, position 1 is highlighted and position 0 has 9 shapes. A click on position
        // 0 gives it 16 shapes and the highlight.
        idleUntil(() -> highlighted(categories, 1) && !highlighted(categories, 0));
        click(categories.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(16, shapesView.getAdapter().getItemCount());
        idleUntil(() -> highlighted(categories, 0) && !highlighted(categories, 1));
    }

    @Test
    public void aShapeShowsTheOtherImageAndASecondTapSwapsThem() throws Exception {
        loadFromGallery(stripes(200, 200));
        int position = shapesView.getChildAdapterPosition(shapesView.getChildAt(0));
        placeShape();
        int x = view.getWidth() / 2;
        int y = view.getHeight() / 2;
        Bitmap seen = screen(view);
        // On the stripes, the shape's area shows the sharp image (contrast over 200) while a point
        // 100 pixels off stays blurred (under 60).
        assertTrue(contrast(seen, x, y) > 200);
        assertTrue(contrast(seen, x - 100, y - 100) < 60);
        // The second tap is made only after the shape's button shows a LayerDrawable. That tap
        // swaps the images, so the centre turns blurred and the far point sharp.
        idleUntil(() -> ((ImageButton) shapesView.findViewHolderForAdapterPosition(position).itemView).getDrawable() instanceof LayerDrawable);

        click(shapesView.findViewHolderForAdapterPosition(position).itemView);
        seen = screen(view);
        assertTrue(contrast(seen, x, y) < 60);
        assertTrue(contrast(seen, x - 100, y - 100) > 200);
    }

    @Test
    public void aDragMovesTheShapeAPinchSizesItATwistTurnsIt() {
        placeShape();
        touch(MotionEvent.ACTION_DOWN, 160, 130);
        touch(MotionEvent.ACTION_MOVE, 100, 90);
        // The drag starts at (160, 130) and ends at (100, 90), and the centre ends at the finger's
        // position. touchMode is 1 while one finger drags.
        assertEquals(100, view.shapeCenter.x, 0.01);
        assertEquals(90, view.shapeCenter.y, 0.01);
        assertEquals(1, view.touchMode);

        float size = view.shapeSize;
        // The pinch starts once the span has grown past the slop; from then on the shape follows.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 130, 260, 130);
        touch(MotionEvent.ACTION_MOVE, 40, 130, 280, 130);
        touch(MotionEvent.ACTION_MOVE, 10, 130, 310, 130);
        // The span grows from 200 to 240 and then to 300. The scale is taken from 240, where the
        // pinch began, so the size grows by 300 / 240 = 1.25 rather than 1.5.
        assertEquals(size * 1.25f, view.shapeSize, 0.5);
        assertEquals(0, view.shapeRotation, 0.01);

        touch(MotionEvent.ACTION_MOVE, 160, 10, 160, 250);
        // Turning the line between the two fingers from horizontal to vertical gives a rotation of
        // 90 degrees. The midpoint of the fingers, x = 160, does not move the shape's centre,
        // which stays at 100.
        assertEquals(90, view.shapeRotation, 0.5);
        assertEquals(100, view.shapeCenter.x, 0.01);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160, 10, 160, 250);
        touch(MotionEvent.ACTION_UP, 160, 10);
        // Once both fingers are up, touchMode is -1.
        assertEquals(-1, view.touchMode);
    }

    @Test
    public void theBlurSliderBlursAgainWithItsRadius() throws Exception {
        loadFromGallery(stripes(200, 200));
        Bitmap strong = blurredBitmap;
        SeekBar slider = ShapeBlurActivity_blur_photo_editor.blurSeekBar;
        // Progress 2 gives a radius of 3. The listener is called by hand because setProgress alone
        // does not end a touch, and ending the touch is what starts the new blur.
        slider.setProgress(2);
        assertEquals(3, view.blurRadius);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        idleUntil(() -> blurredBitmap != strong && ((BitmapDrawable) view.getDrawable()).getBitmap() == blurredBitmap);
        // The smaller radius keeps the stripes' contrast more than 150 above the stronger blur
        // shown at first.
        assertTrue(contrast(blurredBitmap, 100, 100) > contrast(strong, 100, 100) + 150);
    }

    static boolean yellow(Bitmap bitmap, int x, int y) {
        int pixel = bitmap.getPixel(x, y);
        // Tests the red, green and blue bytes of the packed colour: red over 180, green over 150
        // and blue under 100.
        return ((pixel >> 16) & 255) > 180 && ((pixel >> 8) & 255) > 150 && (pixel & 255) < 100;
    }

    @Test
    public void theBorderBoxPutsTheBorderIntoTheSavedImageTurnedWithTheShape() throws Exception {
        loadFromGallery(stripes(200, 200));
        // The triangle, which a quarter turn does not map onto itself.
        int triangle = 0;
        while (ShapeBlurActivity_blur_photo_editor.shapeRawIds[0][triangle] != R.raw.b_3) {
            triangle++;
        }
        // Scrolling first, then idling, lets RecyclerView bind the item, since
        // findViewHolderForAdapterPosition gives null for a position it has not laid out.
        shapesView.scrollToPosition(triangle);
        idle();
        click(shapesView.findViewHolderForAdapterPosition(triangle).itemView);
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        screen(view);
        ShapeBlurActivity_blur_photo_editor.borderCheckBox.performClick();
        File file = save();
        Bitmap upright = BitmapFactory.decodeFile(file.getPath());
        // Deleted so that the second save() finds the new file at listFiles()[0].
        file.delete();

        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + 100, y);
        // The second finger moves from (x + 100, y) to (x, y + 100) while the first finger stays
        // put, which turns the shape by a quarter.
        touch(MotionEvent.ACTION_MOVE, x, y, x, y + 100);
        assertEquals(90, view.shapeRotation, 0.5);
        Bitmap turned = BitmapFactory.decodeFile(save().getPath());
        // The shape sits at the image's centre, so a quarter turn takes (x, y) to (199 - y, x).
        int yellow = 0;
        int matched = 0;
        for (int i = 1; i < 199; i++) {
            for (int j = 1; j < 199; j++) {
                if (yellow(turned, i, j)) {
                    yellow++;
                    // A turned pixel (i, j) matches the upright pixel (j, 199 - i), with one pixel
                    // of slack along the diagonal. For example, (50, 120) checks (119, 148), (120,
                    // 149) and (121, 150). The loops run over 1 to 198 so that every neighbour
                    // stays inside 0 to 199.
                    matched += yellow(upright, j - 1, 198 - i) || yellow(upright, j, 199 - i) || yellow(upright, j + 1, 200 - i) ? 1 : 0;
                }
            }
        }
        // At least 100 yellow pixels are required, so the 90% match cannot pass on an image with
        // almost no border.
        assertTrue(yellow > 100);
        assertTrue(matched > yellow * 0.9);
    }

    @Test
    public void saveThenYesWritesTheImageAndShowsItWhileNoWritesNothing() throws Exception {
        loadFromGallery(stripes(200, 200));
        placeShape();
        editor.findViewById(R.id.saveBtn).performClick();
        click(dialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        // Answering no writes nothing and does not even create the save folder.
        assertFalse(saveFolder().exists());

        File file = save();
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertTrue(contrast(saved, 100, 100) > 200);
        assertTrue(contrast(saved, 20, 20) < 60);
        Intent shown = shadowOf(editor).getNextStartedActivity();
        // After saving, the editor opens the finished-work screen and passes the file path under
        // imageSaveLocation.
        assertEquals(FinishedWork_blur_photo_editor.class.getName(), shown.getComponent().getClassName());
        assertEquals(file.getPath(), shown.getStringExtra("imageSaveLocation"));
        idleUntil(() -> MediaStoreProvider.scanned != null);
        // The scan records the file's canonical path, so it is compared with getCanonicalPath and
        // not getPath.
        assertEquals(file.getCanonicalPath(), MediaStoreProvider.scanned);
    }

    @Test
    public void backAsksToSaveAndLeavesOnceTheSaveButtonAskedAndTheBackButtonCloses() {
        editor.onBackPressed();
        assertEquals("CONFIRM!", shadowOf(dialog()).getTitle().toString());
        click(dialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(editor.isFinishing());
        editor.findViewById(R.id.saveBtn).performClick();
        AlertDialog saveDialog = dialog();
        click(saveDialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        editor.onBackPressed();
        // After the save dialog has been answered once, back finishes the editor without opening
        // another dialog.
        assertSame(saveDialog, dialog());
        assertTrue(editor.isFinishing());

        editor = Robolectric.buildActivity(ShapeBlurActivity_blur_photo_editor.class).setup().get();
        // On a fresh editor, the back button finishes at once, without asking.
        editor.findViewById(R.id.back).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void newAndImageSourceListenerOpenTheChosenSource() {
        editor.findViewById(R.id.newBtn).performClick();
        assertEquals("Add Photo!", shadowOf(dialog()).getTitle().toString());
        choose(1);
        assertEquals("Take Photo", editor.selectedSource);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(editor).getNextStartedActivity().getAction());

        // The listener acts on the item's text, so index 0 of this array selects the gallery and
        // starts a chooser.
        new ImageSourceListener(editor, new CharSequence[]{"Choose from Gallery", "Take Photo", "Cancel"}).onClick(dialog(), 0);
        assertEquals("Choose from Gallery", editor.selectedSource);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(editor).getNextStartedActivity().getAction());
    }
}
