/*
 * Robolectric tests for the creations list screen, its viewer, the Delete, Share and Info options,
 * the finished screen and the size and date formatting of ImageListAdapter. Each test writes small
 * JPEGs into the save folder and then opens the list screen through setup. They rely on AppTest's
 * per-test reset of Glide and the recording media store. The helpers reach rows through
 * MyCretion's static instance, so after a delete recreates the screen they read the new one.
 */
package com.solvetec.shapeblur2020;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.gallery.ImageItem;
import app.gallery.ImageListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CreationsTest extends AppTest {
    // A small red JPEG, padded with zeros to the given length (a decoder stops at its end).
    static File jpeg(String name, int length) throws Exception {
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xFFFF0000);
        // Width 40 becomes the marker that later thumbnail and decode checks compare against.
        File file = write(new File(saveFolder(), name), red, Bitmap.CompressFormat.JPEG);
        // The JPEG must not already exceed the target, so setLength only extends it and the exact
        // size holds.
        assertTrue(file.length() <= length);
        try (RandomAccessFile padded = new RandomAccessFile(file, "rw")) {
            padded.setLength(length);
        }
        return file;
    }

    static MyCretion_blur_photo_editor open() {
        // setup drives the activity through create, start and resume, so the RecyclerView lays out
        // and its rows exist.
        return Robolectric.buildActivity(MyCretion_blur_photo_editor.class).setup().get();
    }

    static View row(int position) {
        RecyclerView list = MyCretion_blur_photo_editor.instance.findViewById(R.id.creationList);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out; these
        // tests use at most two rows.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Dialog options(int position) {
        click(row(position).findViewById(R.id.details));
        return ShadowDialog.getLatestDialog();
    }

    static void choose(Dialog options, int entry) {
        // The options dialog is the appcompat AlertDialog, whose list gives the entry to click.
        ListView entries = ((android.support.v7.app.AlertDialog) options).getListView();
        entries.performItemClick(null, entry, entry);
        // The click's work is posted to the main looper, so idling runs it before the caller
        // inspects the result.
        idle();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theListShowsARowPerImageWithNameSizeAndThumbnail() throws Exception {
        jpeg("1.jpg", 1536);
        jpeg("2.jpg", 2048);
        open();
        // The folder is sorted by name, so 1.jpg is row 0 and 2.jpg row 1.
        assertEquals(2, MyCretion_blur_photo_editor.creations.size());
        assertEquals("1.jpg", text(row(0), R.id.songname1));
        // 1536 bytes is 1.5 × 1024, read as "1.5 KB"; 2048 reads as "2 KB", with no trailing
        // decimal.
        assertEquals("1.5 KB", text(row(0), R.id.audio_size));
        assertEquals("2 KB", text(row(1), R.id.audio_size));
        Bitmap thumbnail = ((BitmapDrawable) ((ImageView) row(0).findViewById(R.id.image_)).getDrawable()).getBitmap();
        // A width of 40 matches the source, so the thumbnail is the image unshrunk.
        assertEquals(40, thumbnail.getWidth());
    }

    @Test
    public void tappingARowOpensTheViewerAtThatImage() throws Exception {
        jpeg("1.jpg", 1536);
        jpeg("2.jpg", 1536);
        MyCretion_blur_photo_editor creations = open();
        click(row(1).findViewById(R.id.selectedsong));
        Intent viewer = shadowOf(creations).getNextStartedActivity();
        assertEquals(ImageDisplay_blur_photo_editor.class.getName(), viewer.getComponent().getClassName());
        // The viewer is built from the very intent the list started, so its position extra is the
        // one under test.
        ActivityController<ImageDisplay_blur_photo_editor> display = Robolectric.buildActivity(ImageDisplay_blur_photo_editor.class, viewer).setup();
        ViewPager pager = display.get().findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Row 1 was tapped, so the pager opens on page 1 of the 2 pictures.
        assertEquals(1, pager.getCurrentItem());
        display.destroy();
    }

    @Test
    public void theDetailsButtonOpensTheOptionsDialog() throws Exception {
        jpeg("1.jpg", 1536);
        open();
        Dialog options = options(0);
        assertTrue(options.isShowing());
        assertEquals("1.jpg", text(options.getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle));
        ImageView icon = options.findViewById(android.R.id.icon);
        assertEquals(40, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        ListView entries = ((android.support.v7.app.AlertDialog) options).getListView();
        // The three entries come in the order Delete, Share, Info, which choose() relies on as
        // indices 0, 1 and 2.
        assertEquals(3, entries.getCount());
        assertEquals("Delete", entries.getItemAtPosition(0));
        assertEquals("Share", entries.getItemAtPosition(1));
        assertEquals("Info", entries.getItemAtPosition(2));
    }

    @Test
    public void deleteThenYesRemovesTheFileAndItsMediaRowAndReloadsWhileNoKeepsIt() throws Exception {
        File file = jpeg("1.jpg", 1536);
        jpeg("2.jpg", 1536);
        MyCretion_blur_photo_editor first = open();
        choose(options(0), 0);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        // Answering No leaves the file on disk.
        assertTrue(file.exists());

        choose(options(0), 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete", shadowOf(confirm).getTitle().toString());
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        // The media store row is deleted by the file's canonical path, passed as the first
        // selection argument.
        assertEquals(file.getCanonicalPath(), MediaStoreProvider.deleted);
        assertFalse(file.exists());
        // A confirmed delete recreates the list screen, so the wait ends once a new instance has
        // replaced the first.
        idleUntil(() -> MyCretion_blur_photo_editor.instance != first);
        assertEquals(1, MyCretion_blur_photo_editor.creations.size());
        // After the reload the remaining 2.jpg moves up to row 0.
        assertEquals("2.jpg", text(row(0), R.id.songname1));
    }

    @Test
    public void shareStartsAChooserWithAContentUriForTheFile() throws Exception {
        File file = jpeg("1.jpg", 1536);
        MyCretion_blur_photo_editor creations = open();
        choose(options(0), 1);
        Intent chooser = shadowOf(creations).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The stream is a content URI under the app's provider authority, not a file path.
        assertEquals("com.solvetec.shapeblur2020.provider", stream.getAuthority());
        try (InputStream shared = creations.getContentResolver().openInputStream(stream)) {
            byte[] bytes = new byte[4096];
            int count = 0;
            for (int read; (read = shared.read(bytes)) > 0; ) {
                count += read;
            }
            // Reading through the resolver yields all 1536 bytes of the file.
            assertEquals(file.length(), count);
        }
    }

    @Test
    public void infoShowsNamePathModifiedDateAndSize() throws Exception {
        File large = jpeg("1.jpg", 1536);
        Calendar modified = Calendar.getInstance();
        modified.set(2026, Calendar.DECEMBER, 16, 16, 7);
        large.setLastModified(modified.getTimeInMillis());
        // A 512-byte file that is no image; Info still lists it as row 1.
        File small = new File(saveFolder(), "2.jpg");
        try (RandomAccessFile bytes = new RandomAccessFile(small, "rw")) {
            bytes.setLength(512);
        }
        open();
        choose(options(0), 2);
        View info = ShadowDialog.getLatestDialog().findViewById(R.id.tv_info_title).getRootView();
        assertEquals("1.jpg", text(info, R.id.tv_info_full_name));
        assertEquals(large.getPath(), text(info, R.id.tv_info_path));
        // The date reads as abbreviated month, day, year and 12-hour time.
        assertEquals("Dec 16, 2026, 04:07 PM", text(info, R.id.tv_info_date));
        // Info shows whole kilobytes, so 1536 bytes reads " 1 kb" while the list row shows "1.5
        // KB".
        assertEquals(" 1 kb", text(info, R.id.tv_info_size));

        choose(options(1), 2);
        info = ShadowDialog.getLatestDialog().findViewById(R.id.tv_info_title).getRootView();
        // Below 1024 the size stays in bytes.
        assertEquals(" 512 bytes", text(info, R.id.tv_info_size));
    }

    @Test
    public void finishedWorkShowsTheSavedImage() throws Exception {
        File file = jpeg("1.jpg", 1536);
        Intent intent = new Intent().putExtra("imageSaveLocation", file.getPath());
        FinishedWork_blur_photo_editor finished = Robolectric.buildActivity(FinishedWork_blur_photo_editor.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) finished.findViewById(R.id.finishedImage)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        // The red channel must exceed 240 rather than equal 255, because JPEG is lossy.
        assertTrue(((shown.getPixel(20, 15) >> 16) & 255) > 240);
    }

    @Test
    public void readableSizesTakeTheLargestUnitThatFits() {
        MyCretion_blur_photo_editor creations = open();
        ArrayList<ImageItem> items = new ArrayList<>();
        // The four sizes cover zero, just under a kilobyte, a fraction of a kilobyte and whole
        // megabytes.
        for (long size : new long[]{0, 1023, 1536, 5L * 1024 * 1024}) {
            ImageItem item = new ImageItem();
            item.name = "x.jpg";
            item.path = new File(saveFolder(), "x.jpg").getPath();
            item.size = size;
            items.add(item);
        }
        ImageListAdapter adapter = new ImageListAdapter(creations, items);
        // Zero has no unit, 1023 stays in bytes with a grouping comma, 1536 gives 1.5 KB and 5 ×
        // 1024 × 1024 gives 5 MB.
        String[] expected = {"0", "1,023 B", "1.5 KB", "5 MB"};
        RecyclerView list = creations.findViewById(R.id.creationList);
        for (int i = 0; i < expected.length; i++) {
            // Each item gets a fresh holder bound directly, so only the adapter's formatting is
            // tested, not the list's layout.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals(expected[i], text(holder.itemView, R.id.audio_size));
        }
    }

    @Test
    public void modifiedDatesReadAsMonthNameDayYearAndTime() {
        ImageListAdapter adapter = new ImageListAdapter(open(), new ArrayList<>());
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.JUNE, 3, 9, 5);
        // The input is Date.toString text, and 9:05 comes out zero-padded as "09:05 AM" with the
        // full month name.
        assertEquals("June 03, 2026, 09:05 AM", adapter.formatModifiedDate(new Date(calendar.getTimeInMillis()).toString()));
        assertEquals("Sept", adapter.monthName(9));
        // Month 13 yields the fallback text as it stands, and unparseable input returns that text
        // followed by the input.
        assertEquals("Worng Months", adapter.monthName(13));
        assertEquals("Worng Months not a date", adapter.formatModifiedDate("not a date"));
    }
}
