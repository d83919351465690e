package com.solvetec.shapeblur2020;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.bumptech.glide.Glide;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the screen tests share: storage permission, waiting on the main looper, images on disk.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void freshGlideAndMediaStore() {
        // Glide keeps one instance, and with it the first test's application and cache.
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
        MediaStoreProvider.scanned = null;
        MediaStoreProvider.deleted = null;
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    // The system's media store, which Robolectric lacks: it records the file that it is asked to
    // scan and the path whose row it is asked to delete.
    public static class MediaStoreProvider extends ContentProvider {
        static String scanned;
        static String deleted;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = arg;
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            deleted = selectionArgs[0];
            return 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }


    static void grant(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        }
    }

    // Glide and AsyncTask work on their own threads and answer through the main looper.
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
        assertTrue(done.getAsBoolean());
    }

    // Runs what is due on the main looper, frames (layout passes) included.
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    // A dialog's buttons answer through the main looper.
    static void click(View view) {
        view.performClick();
        idle();
    }

    static File saveFolder() {
        return new File(Environment.getExternalStorageDirectory(), "Blur Image");
    }

    static File write(File file, Bitmap bitmap, Bitmap.CompressFormat format) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
        return file;
    }

    // Black and white stripes 8 pixels wide: crisp in the original, grey once blurred.
    static Bitmap stripes(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, (x / 8) % 2 == 0 ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return bitmap;
    }

    // The spread of red between the darkest and brightest pixel of a row around (x, y).
    static int contrast(Bitmap bitmap, int x, int y) {
        int min = 255;
        int max = 0;
        for (int i = Math.max(0, x - 12); i < Math.min(bitmap.getWidth(), x + 12); i++) {
            int red = (bitmap.getPixel(i, y) >> 16) & 255;
            min = Math.min(min, red);
            max = Math.max(max, red);
        }
        return max - min;
    }

    static Bitmap screen(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
