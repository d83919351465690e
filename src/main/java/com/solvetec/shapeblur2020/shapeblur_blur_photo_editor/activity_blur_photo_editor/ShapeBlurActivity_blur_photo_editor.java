/*
 * Runs a photo editor screen where the user places a shape on a photo; the saved image shows one
 * version of the photo (sharp or blurred) as background and fills the shape from the other.
 * onCreate fills the shape resource tables, wires the buttons, lists and seek bar, asks for a
 * photo source and loads a splash image. Every image, whether splash, camera or gallery, arrives
 * through imageTarget, which blurs it at radius 25 and resets the editing view. Releasing the seek
 * bar runs BlurTask to re-blur in the background, and saving runs buildOutputBitmap and saveImage,
 * then opens the finished-work screen. Much of the state is public static, so code outside the
 * activity can reach the bitmaps, view and tables.
 */
package com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Shader;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.gallery.MediaScanListener;
import app.blur.dialog.SourceDialogListener;
import app.blur.adapter.CategoryAdapter;
import app.blur.adapter.ShapeAdapter;
import app.core.content.PermissionChecker;

import com.solvetec.shapeblur2020.FinishedWork_blur_photo_editor;
import com.solvetec.shapeblur2020.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;

public class ShapeBlurActivity_blur_photo_editor extends Activity implements View.OnClickListener {
    /**
     * One icon per shape category, so the length 2 fixes the number of categories; both icon
     * arrays are reversed together in onCreate, so the same index stays the same category in each.
     */
    public static int[] categoryIcons = new int[2];
    public static int[] categorySelectedIcons = new int[2];
    /**
     * Three parallel tables indexed [category][shape]: a thumbnail, a drawable and a raw resource
     * for each shape. Category 0 holds 9 shapes and category 1 holds 16, and the same index must
     * mean the same shape in all three.
     */
    public static int[][] shapeThumbIds = new int[2][];
    public static int[][] shapeDrawableIds = new int[2][];
    public static int[][] shapeRawIds = new int[2][];
    /**
     * Display width in pixels, set in onCreate; buildOutputBitmap divides by it for images wider
     * than tall.
     */
    public static int screenWidth;
    /**
     * Size of the current image; the mask bitmaps are created at this size so they line up with it
     * at (0, 0).
     */
    public static int bitmapWidth;
    public static int bitmapHeight;
    public static int selectedCategory;
    public static TouchImageView_blur_photo_editor touchImageView;
    public static ImageButton backButton;

    /**
     * Mutable ARGB_8888 copy of the loaded image; blurredBitmap is its blurred version, first made
     * by imageTarget and later replaced by BlurTask.
     */
    public static Bitmap originalBitmap;
    public static Bitmap blurredBitmap;

    public static SeekBar blurSeekBar;
    public static CheckBox borderCheckBox;
    public TextView blurText;
    public LinearLayout loader;
    public LinearLayout blurView;
    public int cameraRequestCode = 0;
    public int galleryRequestCode = 1;
    public String selectedSource;
    /**
     * Saved JPEGs go into this folder under external storage, each named by the current time in
     * milliseconds.
     */
    public String saveDirectory = Environment.getExternalStorageDirectory().getPath() + "/Blur Image";
    public String imageSavePath;
    /**
     * Target of a camera capture; openCamera replaces both file and Uri with a fresh timestamped
     * name before each capture, and loadCapturedImage reads the Uri afterwards.
     */
    public File tempImageFile = new File(Environment.getExternalStorageDirectory().getPath(), System.currentTimeMillis() + ".jpg");
    public Uri tempImageUri = Uri.fromFile(tempImageFile);
    /**
     * Set when the save button is pressed and cleared by the next back press, which then leaves
     * without asking.
     */
    public boolean savePending = false;
    /**
     * Ratio of the image's shorter side to 1024, set only when that side is under 1024; otherwise
     * it keeps its previous value.
     */
    public float scaleFactor;
    public static RecyclerView categoryView;
    public static RecyclerView shapesView;

    public CategoryAdapter categoryAdapter;
    public static ShapeAdapter shapeAdapter;
    public static LinearLayoutManager categoryLayoutManager;
    public static LinearLayoutManager shapesLayoutManager;
    public ImageButton newButton;
    public ImageButton saveButton;
    /**
     * Receives every loaded bitmap, from the splash image, a camera capture or a gallery pick, so
     * all three paths reset the editor the same way.
     */
    public SimpleTarget imageTarget = new SimpleTarget(512, 512) {

        @Override
        public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
            Bitmap bitmap = (Bitmap) resource;
            // Moves the shape to a point far off the image, so the previous image's shape position
            // isn't carried over.
            touchImageView.shapeCenter = new PointF(-5000, -5000);
            // The blur needs ARGB_8888 pixels, because blurBitmap works on four 8-bit channels per
            // pixel.
            originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            // For an 800 x 600 image the shorter side is 600, so scaleFactor becomes 600 / 1024 =
            // 0.586; a 1200 x 1500 image leaves it unchanged.
            int min = Math.min(bitmapWidth, bitmapHeight);
            if (min < 1024) {
                scaleFactor = min / 1024f;
            }
            // Radius 25 matches the seek bar's starting progress of 24, which maps to radius 24 +
            // 1.
            blurredBitmap = blurBitmap(getApplicationContext(), originalBitmap, 25);
            touchImageView.setImageBitmap(blurredBitmap);
            // A blank alpha-only mask at the new image's size replaces the old one, whose size may
            // differ.
            touchImageView.maskBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ALPHA_8);
            touchImageView.shapeDrawn = false;
            shapeAdapter.notifyDataSetChanged();
            touchImageView.resetShape();
            touchImageView.touchMode = -1;
            touchImageView.invalidate();
        }
    };

	/**
	 * Reverses in place by swapping element i with element length - 1 - i for the first half. With
	 * length 9 it swaps four pairs and leaves index 4 where it is; length 0 or 1 does nothing.
	 */
	public void reverseArray(int[] intArray) {
        for (int i = 0; i < intArray.length / 2; i++) {
            int temp = intArray[i];
            intArray[i] = intArray[intArray.length - i - 1];
            intArray[intArray.length - i - 1] = temp;
        }
    }

    /**
     * Composites the export image at full bitmap resolution. It copies the background version,
     * draws the shape into a fresh alpha mask at the same place it has in the view, paints the
     * mask with the view's shaderPaint, and adds the border if the box is checked. The view must
     * already hold shapeBitmap, shapeCenter and matrixValues from a drawn shape.
     */
    public static Bitmap buildOutputBitmap() {
        Bitmap bmp;
        // When blurBackground is false the sharp image is the background and the shape shows the
        // shader's image, and the other way round when it is true.
        if (!touchImageView.blurBackground) {
            bmp = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            bmp = blurredBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        Canvas canvas = new Canvas(bmp);

        // A new blank mask, so only the current shape ends up in the export and nothing left from
        // earlier drawing does.
        touchImageView.maskBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ALPHA_8);
        Canvas canvasMask = new Canvas(touchImageView.maskBitmap);
        Bitmap shapeBitmap = touchImageView.shapeBitmap;
        Matrix matrix = new Matrix();
        // ratio between the bitmap's longer side and the view size it is shown in
        float scale;
        if (bitmapWidth > bitmapHeight) {
            scale = (float) bitmapWidth / screenWidth;
        } else {
            scale = (float) bitmapHeight / touchImageView.getHeight();
        }
        // For example an 800 x 600 image on a 1080-pixel-wide screen gives scale 800 / 1080 =
        // 0.741, so a 300-pixel shape becomes about 222 bitmap pixels.
        matrix.setScale(scale, scale);
        // Rotates about the center of the scaled shape square, half of shapeSize * scale on each
        // axis.
        matrix.postRotate(touchImageView.shapeRotation, touchImageView.shapeSize * scale / 2f, touchImageView.shapeSize * scale / 2f);

        // Maps the view point shapeCenter into bitmap coordinates with the view matrix's inverse
        // (indexes 2 and 5 are the translation, 0 and 4 the scale), then subtracts half the scaled
        // size to get the top-left. With x 540, translation 0, view scale 1.35 and half-size 111,
        // the left edge is 400 - 111 = 289.
        matrix.postTranslate((touchImageView.shapeCenter.x - touchImageView.matrixValues[2]) / touchImageView.matrixValues[0] - touchImageView.shapeSize * scale / 2f, (touchImageView.shapeCenter.y - touchImageView.matrixValues[5]) / touchImageView.matrixValues[4] - touchImageView.shapeSize * scale / 2f);

        // Only the shape's alpha matters here, since the mask bitmap is ALPHA_8.
        canvasMask.drawBitmap(shapeBitmap, matrix, null);
        // An alpha-only bitmap is drawn with the paint's shader, so pixels inside the shape take
        // the image set on shaderPaint and pixels outside stay as the background.
        canvas.drawBitmap(touchImageView.maskBitmap, 0, 0, touchImageView.shaderPaint);
        if (borderCheckBox.isChecked()) {
            // The border is decoded at the shape's scaled size, so its matrix needs the mask's
            // rotation and top-left offset but no scale.
            touchImageView.borderBitmap = touchImageView.decodeScaledResource(touchImageView.getResources(), touchImageView.borderResId, (int) (touchImageView.shapeSize * scale));
            Matrix matrixForBorder = new Matrix();
            matrixForBorder.postRotate(touchImageView.shapeRotation, touchImageView.shapeSize * scale / 2f, touchImageView.shapeSize * scale / 2f);
            matrixForBorder.postTranslate((touchImageView.shapeCenter.x - touchImageView.matrixValues[2]) / touchImageView.matrixValues[0] - touchImageView.shapeSize * scale / 2f, (touchImageView.shapeCenter.y - touchImageView.matrixValues[5]) / touchImageView.matrixValues[4] - touchImageView.shapeSize * scale / 2f);
            // Drawn last and with no paint, so the border lies over the edge of the filled shape.
            canvas.drawBitmap(touchImageView.borderBitmap, matrixForBorder, null);
        }
        return bmp;
    }

    /**
     * Starts a full-size capture into a new file; the photo comes back through onActivityResult
     * with cameraRequestCode.
     */
    public void openCamera() {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        tempImageFile = new File(Environment.getExternalStorageDirectory().getPath(), System.currentTimeMillis() + ".jpg");
        tempImageUri = Uri.fromFile(tempImageFile);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
        startActivityForResult(cameraIntent, cameraRequestCode);
    }

    /**
     * Lets the user pick any image type; the chosen content Uri arrives in onActivityResult with
     * galleryRequestCode.
     */
    public void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), galleryRequestCode);
    }

    /**
     * Loads a bundled image at startup so the editor has a bitmap before the user picks one.
     */
    public void loadSplashImage() {
        Glide.with(this).load(R.drawable.shape_splash).asBitmap().override(800, 900).into(imageTarget);
    }

    public final void loadCapturedImage() {
        Glide.with(this).load(tempImageUri).asBitmap().override(800, 900).into(imageTarget);
    }

    /**
     * Writes buildOutputBitmap's result as a JPEG at quality 100 into saveDirectory. Any exception
     * is only printed; afterwards, whether the file exists decides if the media scanner is told
     * and the finished-work screen opens.
     */
    public void saveImage() {
        imageSavePath = saveDirectory + "/" + System.currentTimeMillis() + ".jpg";
        File file = new File(imageSavePath);
        // Creates the folder if needed; the stream below can't open a file in a missing directory.
        new File(saveDirectory).mkdirs();
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            Bitmap outputBitmap = buildOutputBitmap();
            outputBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            touchImageView.destroyDrawingCache();
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (file.exists()) {
            // Passes the path to a MediaScanListener and connects a MediaScannerConnection that
            // reports back to it, so the new file gets scanned.
            MediaScanListener mediaScanListener = new MediaScanListener(imageSavePath);
            mediaScanListener.connection = new MediaScannerConnection(this, mediaScanListener);
            mediaScanListener.connection.connect();

            // The finished-work screen gets the saved path under the key "imageSaveLocation".
            Intent imageIntent = new Intent(this, FinishedWork_blur_photo_editor.class);
            imageIntent.putExtra("imageSaveLocation", imageSavePath);
            startActivity(imageIntent);
        }
    }

    /**
     * Shows a dialog that can't be cancelled, to pick a photo source. The permission check runs on
     * every pick, and the camera or gallery opens only when it passes; Cancel closes the dialog
     * and ends the activity.
     */
    public final void showSourceDialog() {
        final CharSequence[] sourceOptions = {
                "Choose from Gallery", "Take Photo", "Cancel"
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Add Photo!");
        builder.setItems(sourceOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = PermissionChecker.checkPermission(ShapeBlurActivity_blur_photo_editor.this);
                if (sourceOptions[item].equals("Take Photo")) {
                    // The chosen source is recorded even when the permission check fails and
                    // nothing opens.
                    selectedSource = "Take Photo";
                    if (result) {
                        openCamera();
                    }
                } else if (sourceOptions[item].equals("Choose from Gallery")) {
                    selectedSource = "Choose from Gallery";
                    if (result) {
                        openGallery();
                    }
                } else if (sourceOptions[item].equals("Cancel")) {
                    dialog.dismiss();
                    finish();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            showSourceDialog();
        } else {
            if (requestCode == galleryRequestCode) {
                // The gallery result carries the picked image's Uri in data; it loads at the same
                // override size as the other paths and ends up in imageTarget.
                Glide.with(this).load(data.getData()).asBitmap().override(800, 900).into(imageTarget);
            } else if (requestCode == cameraRequestCode) {
                loadCapturedImage();
            }
        }
    }

    /**
     * Blurs with RenderScript's intrinsic Gaussian blur, reading from one bitmap's allocation and
     * writing into the other's, then copies the pixels back into bitmapFiltered. The radius must
     * be in the range the intrinsic accepts, above 0 and at most 25, which the seek bar mapping
     * keeps to. Each call creates its own RenderScript context and destroys it before returning.
     */
    public static Bitmap blurBitmap(Context context, Bitmap sentBitmap, int radius) {
        Bitmap bitmap = Bitmap.createBitmap(sentBitmap);
        final Bitmap bitmapFiltered = Bitmap.createBitmap(bitmap);
        RenderScript renderScript = RenderScript.create(context);
        // U8_4 is four unsigned bytes per pixel, which matches ARGB_8888 bitmaps.
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation allocationIn = Allocation.createFromBitmap(renderScript, bitmap);
        Allocation allocationOut = Allocation.createFromBitmap(renderScript, bitmapFiltered);
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.setInput(allocationIn);
        scriptIntrinsicBlur.forEach(allocationOut);
        allocationOut.copyTo(bitmapFiltered);
        renderScript.destroy();
        return bitmapFiltered;
    }

    @Override
    public void onBackPressed() {
        // The save button sets savePending, so back after it clears the flag and leaves the editor.
        // Otherwise back asks whether to save.
        if (!savePending) {
            // Asks whether to save: Yes saves and opens the finished-work screen, while No only
            // closes the dialog and keeps the user in the editor.
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            dialog.setTitle("CONFIRM!");
            dialog.setMessage("Do you want to save your current image?");
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    saveImage();
                }
            });
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", onClickListener);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // The buttons are styled in onShow because getButton returns them only once
                    // the dialog is shown.
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
                }
            });
            dialog.show();
        } else {
            savePending = false;
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The new button asks for a photo source with SourceDialogListener handling the choice,
        // and the save button asks for confirmation before saveImage.
        switch (v.getId()) {
            case R.id.newBtn:
                CharSequence[] sourceOptions = {"Choose from Gallery", "Take Photo", "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle("Add Photo!");
                builder.setItems(sourceOptions, new SourceDialogListener(this, sourceOptions));
                builder.show();
                break;
            case R.id.saveBtn:
                // Set as soon as the dialog opens, whatever the answer, so the next back press
                // leaves without asking again.
                savePending = true;
                final AlertDialog dialog = new AlertDialog.Builder(this).create();
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                dialog.setTitle("CONFIRM!");
                dialog.setMessage("Do you want to save your current image?");
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        saveImage();
                    }
                });
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", onClickListener);
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Order matters here: the resource tables must be filled before the adapters are created, and
     * the views and shapeAdapter must exist before loadSplashImage, since imageTarget uses
     * touchImageView and shapeAdapter once the image arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        categoryIcons[0] = R.drawable.simple;
        categoryIcons[1] = R.drawable.complex;
        categorySelectedIcons[0] = R.drawable.simple_selected;
        categorySelectedIcons[1] = R.drawable.complex_selected;
        shapeThumbIds[0] = new int[9];
        shapeDrawableIds[0] = new int[9];
        shapeRawIds[0] = new int[9];
        shapeThumbIds[1] = new int[16];
        shapeDrawableIds[1] = new int[16];
        shapeRawIds[1] = new int[16];

        // Thumbnails in listed order; each index matches the same index in the drawable and raw
        // tables below.
        shapeThumbIds[0][0] = R.drawable.simple1;
        shapeThumbIds[0][1] = R.drawable.simple2;
        shapeThumbIds[0][2] = R.drawable.simple3;
        shapeThumbIds[0][3] = R.drawable.simple4;
        shapeThumbIds[0][4] = R.drawable.simple5;
        shapeThumbIds[0][5] = R.drawable.simple6;
        shapeThumbIds[0][6] = R.drawable.simple7;
        shapeThumbIds[0][7] = R.drawable.simple8;
        shapeThumbIds[0][8] = R.drawable.simple9;

        shapeThumbIds[1][0] = R.drawable.complex1;
        shapeThumbIds[1][1] = R.drawable.complex2;
        shapeThumbIds[1][2] = R.drawable.complex3;
        shapeThumbIds[1][3] = R.drawable.complex4;
        shapeThumbIds[1][4] = R.drawable.complex5;
        shapeThumbIds[1][5] = R.drawable.complex6;
        shapeThumbIds[1][6] = R.drawable.complex7;
        shapeThumbIds[1][7] = R.drawable.complex8;
        shapeThumbIds[1][8] = R.drawable.complex9;
        shapeThumbIds[1][9] = R.drawable.complex10;
        shapeThumbIds[1][10] = R.drawable.complex11;
        shapeThumbIds[1][11] = R.drawable.complex12;
        shapeThumbIds[1][12] = R.drawable.complex13;
        shapeThumbIds[1][13] = R.drawable.complex14;
        shapeThumbIds[1][14] = R.drawable.complex15;
        shapeThumbIds[1][15] = R.drawable.complex16;

        // Each drawable entry a_N pairs with the raw entry b_N of the same number at the same
        // index, so the two tables must be edited in step.
        shapeDrawableIds[0][0] = R.drawable.a_1;
        shapeDrawableIds[0][1] = R.drawable.a_3;
        shapeDrawableIds[0][2] = R.drawable.a_4;
        shapeDrawableIds[0][3] = R.drawable.a_2;
        shapeDrawableIds[0][4] = R.drawable.a_5;
        shapeDrawableIds[0][5] = R.drawable.a_6;
        shapeDrawableIds[0][6] = R.drawable.a_7;
        shapeDrawableIds[0][7] = R.drawable.a_9;
        shapeDrawableIds[0][8] = R.drawable.a_22;

        shapeDrawableIds[1][0] = R.drawable.a_11;
        shapeDrawableIds[1][1] = R.drawable.a_8;
        shapeDrawableIds[1][2] = R.drawable.a_25;
        shapeDrawableIds[1][3] = R.drawable.a_10;
        shapeDrawableIds[1][4] = R.drawable.a_14;
        shapeDrawableIds[1][5] = R.drawable.a_12;
        shapeDrawableIds[1][6] = R.drawable.a_13;
        shapeDrawableIds[1][7] = R.drawable.a_15;
        shapeDrawableIds[1][8] = R.drawable.a_17;
        shapeDrawableIds[1][9] = R.drawable.a_24;
        shapeDrawableIds[1][10] = R.drawable.a_16;
        shapeDrawableIds[1][11] = R.drawable.a_18;
        shapeDrawableIds[1][12] = R.drawable.a_19;
        shapeDrawableIds[1][13] = R.drawable.a_20;
        shapeDrawableIds[1][14] = R.drawable.a_23;
        shapeDrawableIds[1][15] = R.drawable.a_21;

        shapeRawIds[0][0] = R.raw.b_1;
        shapeRawIds[0][1] = R.raw.b_3;
        shapeRawIds[0][2] = R.raw.b_4;
        shapeRawIds[0][3] = R.raw.b_2;
        shapeRawIds[0][4] = R.raw.b_5;
        shapeRawIds[0][5] = R.raw.b_6;
        shapeRawIds[0][6] = R.raw.b_7;
        shapeRawIds[0][7] = R.raw.b_9;
        shapeRawIds[0][8] = R.raw.b_22;

        shapeRawIds[1][0] = R.raw.b_11;
        shapeRawIds[1][1] = R.raw.b_8;
        shapeRawIds[1][2] = R.raw.b_25;
        shapeRawIds[1][3] = R.raw.b_10;
        shapeRawIds[1][4] = R.raw.b_14;
        shapeRawIds[1][5] = R.raw.b_12;
        shapeRawIds[1][6] = R.raw.b_13;
        shapeRawIds[1][7] = R.raw.b_15;
        shapeRawIds[1][8] = R.raw.b_17;
        shapeRawIds[1][9] = R.raw.b_24;
        shapeRawIds[1][10] = R.raw.b_16;
        shapeRawIds[1][11] = R.raw.b_18;
        shapeRawIds[1][12] = R.raw.b_19;
        shapeRawIds[1][13] = R.raw.b_20;
        shapeRawIds[1][14] = R.raw.b_23;
        shapeRawIds[1][15] = R.raw.b_21;

        // Every table is reversed the same way, which keeps index i pointing at the same shape
        // across thumbnails, drawables and raw resources, and at the same category across both
        // icon arrays.
        reverseArray(shapeThumbIds[0]);
        reverseArray(shapeThumbIds[1]);
        reverseArray(shapeDrawableIds[0]);
        reverseArray(shapeRawIds[0]);
        reverseArray(shapeDrawableIds[1]);
        reverseArray(shapeRawIds[1]);
        reverseArray(categoryIcons);
        reverseArray(categorySelectedIcons);

        setContentView(R.layout.shape_blur_activity_blur_photo_editor);
        touchImageView = findViewById(R.id.imageView);
        backButton = (ImageButton) findViewById(R.id.back);
        // This on-screen back button finishes at once, without the save prompt that the system
        // back press shows.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The source dialog opens on top while the splash image loads below.
        showSourceDialog();
        newButton = (ImageButton) findViewById(R.id.newBtn);
        saveButton = (ImageButton) findViewById(R.id.saveBtn);

        newButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        loader = findViewById(R.id.loader);
        blurView = findViewById(R.id.blur_view);
        blurText = findViewById(R.id.blur_text);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;

        categoryView = findViewById(R.id.shapeCategory);
        shapesView = findViewById(R.id.shapes);
        categoryView.hasFixedSize();
        shapesView.hasFixedSize();

        categoryAdapter = new CategoryAdapter(this, categoryView);
        shapeAdapter = new ShapeAdapter(this, shapesView);

        // Both lists are horizontal with reverseLayout true and stackFromEnd set, so position 0
        // sits at the right end of the list.
        categoryLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, true);
        categoryLayoutManager.setStackFromEnd(true);
        categoryView.setLayoutManager(categoryLayoutManager);
        categoryView.setAdapter(categoryAdapter);

        shapesLayoutManager = new LinearLayoutManager(
                getApplicationContext(), LinearLayoutManager.HORIZONTAL, true);
        shapesLayoutManager.setStackFromEnd(true);
        shapesView.setLayoutManager(shapesLayoutManager);
        shapesView.setAdapter(shapeAdapter);

        borderCheckBox = (CheckBox) findViewById(R.id.border);
        // Only a redraw is needed here, since buildOutputBitmap reads isChecked itself at save
        // time.
        borderCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                touchImageView.invalidate();
            }
        });

        blurSeekBar = (SeekBar) findViewById(R.id.blurrinessSeekBar);
        // Progress 24 is set while the default maximum is still 100, so it isn't clamped, and
        // setMax(24) then keeps it at the top; the range 0 to 24 maps to radius 1 to 25.
        blurSeekBar.setProgress(24);
        blurSeekBar.setMax(24);
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress 0 gives radius 1 and progress 24 gives radius 25, while the label shows
                // the raw progress.
                touchImageView.blurRadius = i + 1;
                blurText.setText("" + i);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                blurView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                blurView.setVisibility(View.INVISIBLE);
                // The image is re-blurred only when the finger lifts, not on every step of the
                // drag; execute runs tasks one after another, so after several drags the last
                // radius wins.
                new BlurTask().execute();

            }
        });
        // The splash image goes through imageTarget like any other image, which sets the first
        // originalBitmap and blurredBitmap.
        loadSplashImage();

    }

    /**
     * Re-blurs originalBitmap at the view's current blurRadius in the background, shows the loader
     * while it runs, then rebuilds the blur shader and picks which version the view shows and
     * which one the shape is filled from.
     */
    public class BlurTask extends AsyncTask<String, Integer, String> {
        // The image this task blurs. If another image loads meanwhile, the result is dropped.
        public Bitmap source = originalBitmap;
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
         * background work finishes.
         */
        public Bitmap result;

        @Override
        public String doInBackground(String... params) {
            // Runs off the UI thread. The shared blurredBitmap and the view are only touched in
            // onPostExecute.
            result = blurBitmap(getApplicationContext(), source,
                    touchImageView.blurRadius);
            return "this string is passed to onPostExecute";
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The loader stays visible until onPostExecute hides it.
            loader.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            if (source == originalBitmap) {
                blurredBitmap = result;
            }
            // The shader is rebuilt even when the result was dropped, so it always wraps whatever
            // blurredBitmap holds; CLAMP repeats edge pixels outside the bitmap.
            touchImageView.blurShader = new BitmapShader(blurredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // With a blurred background the view shows the blurred image and the shape is filled
            // from the sharp one; otherwise the view shows the sharp image and the shape is filled
            // from the blur.
            if (touchImageView.blurBackground) {
                touchImageView.shaderPaint.setShader(touchImageView.originalShader);
                touchImageView.setImageBitmap(blurredBitmap);
            } else {
                touchImageView.shaderPaint.setShader(touchImageView.blurShader);
                touchImageView.setImageBitmap(originalBitmap);
            }
            touchImageView.invalidate();
            loader.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

}
