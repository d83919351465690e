package com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import app.blur.gesture.EdgeAwareGestureDetector;

import static com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor.blurredBitmap;
import static com.solvetec.shapeblur2020.shapeblur_blur_photo_editor.activity_blur_photo_editor.ShapeBlurActivity_blur_photo_editor.originalBitmap;

/**
 * Shows the editor's background image fit-centre and, once a shape is chosen, the other image
 * inside that shape. One finger moves the shape, a pinch sizes it and a twist turns it.
 */
public class TouchImageView_blur_photo_editor extends ImageView {
    // The shape's centre and side in view pixels, and its turn in degrees.
    public PointF shapeCenter = new PointF(-5000, -5000);
    public float shapeSize;
    public float shapeRotation;
    // The image matrix as last drawn.
    public float[] matrixValues = new float[9];
    // -1 while no finger is down, 1 while one finger drags, 2 once a second finger joins.
    public int touchMode = -1;
    public int blurRadius = 25;
    // shaderPaint carries the image shown inside the shape: originalShader or blurShader.
    public Paint shaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public BitmapShader originalShader;
    public BitmapShader blurShader;
    public boolean blurBackground = true;
    public boolean shapeDrawn;
    // The chosen shape's category and place in it; overlayIndex -1 is none.
    public int categoryIndex;
    public int overlayIndex = -1;
    // shapeBitmap is the shape shapeSize wide, scaled from mask, the shape as decoded. shapeScale
    // is the ratio shapeBitmap was made at from mask's width shapeWidth, 0 until it is made.
    public Bitmap shapeBitmap;
    public Bitmap mask;
    public Canvas drawingCanvas;
    public int shapeWidth;
    public float shapeScale;
    public Bitmap maskBitmap;
    public int borderResId;
    public Bitmap borderBitmap;
    public ScaleGestureDetector scaleDetector;
    public EdgeAwareGestureDetector rotationDetector;

    public TouchImageView_blur_photo_editor(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                shapeSize *= detector.getScaleFactor();
                return true;
            }
        });
        rotationDetector = new EdgeAwareGestureDetector(context, new EdgeAwareGestureDetector.SimpleGestureListener() {
            @Override
            public boolean onGestureUpdate(EdgeAwareGestureDetector detector) {
                // Turns by the angle between the previous and the current span of the fingers.
                shapeRotation += (float) Math.toDegrees(Math.atan2(detector.currSpanY, detector.currSpanX)
                        - Math.atan2(detector.prevSpanY, detector.prevSpanX));
                return true;
            }
        });
    }

    /**
     * Makes the shaders for the current bitmaps and shows the state a load starts in: the blurred
     * image as background and the original inside the shape, unturned at its default size.
     */
    public void resetShape() {
        originalShader = new BitmapShader(originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        blurShader = new BitmapShader(blurredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shaderPaint.setShader(originalShader);
        setImageBitmap(blurredBitmap);
        blurBackground = true;
        shapeRotation = 0;
        shapeSize = getWidth() / 2f;
    }

    public Bitmap decodeScaledResource(Resources resources, int id, int size) {
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, id), size, size, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        rotationDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = 1;
                // The shape's centre goes under the finger at once, as on a move.
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    shapeCenter.set(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                touchMode = 2;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = -1;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            return;
        }
        getImageMatrix().getValues(matrixValues);
        if (shapeDrawn && mask != null) {
            if (shapeScale != shapeSize / shapeWidth) {
                shapeScale = shapeSize / shapeWidth;
                shapeBitmap = Bitmap.createScaledBitmap(mask, Math.max(1, (int) shapeSize), Math.max(1, (int) shapeSize), true);
            }
            // The preview is the very image that a save writes, laid over the background.
            canvas.drawBitmap(ShapeBlurActivity_blur_photo_editor.buildOutputBitmap(), getImageMatrix(), null);
        }
    }
}
