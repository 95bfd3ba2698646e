/*
 * A crop view: an ImageView drawn through a shared Matrix, with a ClipView mask stacked on top.
 * setImageSrc decodes the image and sets the starting matrix. One-finger drags and pinches then
 * edit that same matrix. clip reuses the matrix to render only the mask's rectangle into a bitmap
 * of the requested size.
 */
package com.jaltatia.filelistplaybackimpl.facemanage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * The image clip screen's crop area: the source image, moved and zoomed by touch, under a ClipView
 * mask. clip() returns the part of the image inside the mask's clip rectangle.
 */
public class ClipViewLayout extends RelativeLayout {

    public final ImageView imageView;

    public final ClipView clipView;

    /**
     * Maps bitmap pixels to view coordinates. The gesture handlers, setImageSrc and clip all read
     * or change this one instance, so clip sees exactly what is on screen.
     */
    public final Matrix matrix = new Matrix();

    public final ScaleGestureDetector scaleDetector;

    public Bitmap bitmap;

    /**
     * The last pointer position, used as the base for each drag step's delta.
     */
    public float lastX, lastY;

    public ClipViewLayout(Context context) {
        this(context, null);
    }

    public ClipViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        imageView = new ImageView(context);
        // MATRIX scale type is needed, or setImageMatrix would have no effect.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        clipView = new ClipView(context);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the image view, so the mask draws over it.
        addView(clipView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // postScale about the gesture focus keeps the point between the fingers fixed
                // while compounding onto any earlier pan and zoom.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
    }

    /** The clip square spans the laid-out width; ClipView places it by its own height. */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            clipView.setHorizontalPadding(0);
        }
    }

    /** The mask style, as ClipView.setClipType(int) takes it. */
    public void setClipType(int clipType) {
        clipView.setClipType(clipType);
        clipView.invalidate();
    }

    /** Loads the image and fits its width to the clip rectangle, centred. */
    public void setImageSrc(Uri uri) {
        // Decoding can fail; then bitmap is null, the view is left as it was and clip returns
        // null.
        if ("file".equals(uri.getScheme())) {
            bitmap = BitmapFactory.decodeFile(uri.getPath());
        } else {
            try (InputStream input = getContext().getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(input);
            } catch (IOException | SecurityException e) {
                bitmap = null;
            }
        }
        if (bitmap == null) {
            return;
        }
        imageView.setImageBitmap(bitmap);
        // Deferred with post so the clip rectangle and getWidth/getHeight are read once the view
        // has been laid out.
        post(() -> {
            Rect clipRect = clipView.getClipRect();
            // The larger ratio makes the image cover the rectangle. Example: a 600x600 rectangle
            // and a 1200x800 bitmap give max(0.5, 0.75) = 0.75, so the image becomes 900x600.
            float scale = Math.max(clipRect.width() / (float) bitmap.getWidth(), clipRect.height() / (float) bitmap.getHeight());
            matrix.reset();
            matrix.postScale(scale, scale);
            // Centres the scaled image in the whole view, not in the clip rectangle.
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
            imageView.setImageMatrix(matrix);
        });
    }

    /**
     * Returns true for every event, so after ACTION_DOWN the view keeps getting the rest of the
     * gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning pauses during a pinch, but lastX/lastY still update below, so the image
                // does not jump when the pinch ends.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    imageView.setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // If the lifted finger is index 0, the remaining one is index 1, otherwise index
                // 0. Resetting the base to it avoids a jump on the next move.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        return true;
    }

    /** The image inside the clip rectangle, drawn into a width x height bitmap; null with no image. */
    public Bitmap clip(int width, int height) {
        if (bitmap == null) {
            return null;
        }
        Rect clipRect = clipView.getClipRect();
        // Zero sizes would divide by zero below, and Bitmap.createBitmap rejects non-positive
        // dimensions.
        if (clipRect.width() <= 0 || clipRect.height() <= 0 || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A copy, so clipping leaves the on-screen matrix unchanged.
        Matrix drawMatrix = new Matrix(matrix);
        drawMatrix.postTranslate(-clipRect.left, -clipRect.top);
        // Maps the rectangle onto the output. Example: a 600-pixel-wide rectangle and width 300
        // give an x scale of 0.5.
        drawMatrix.postScale(width / (float) clipRect.width(), height / (float) clipRect.height());
        new Canvas(result).drawBitmap(bitmap, drawMatrix, null);
        return result;
    }
}
