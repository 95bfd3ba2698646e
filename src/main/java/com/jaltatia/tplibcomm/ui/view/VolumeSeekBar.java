/*
 * A horizontal volume slider drawn straight onto a canvas: a round-capped line split at the thumb,
 * with a thumb bitmap centred on it. onMeasure derives trackStart and trackLength from the width,
 * the padding and the thumb radius. setProgress and the touch handling both map between a 0 to 100
 * progress and thumbX using that geometry. Touches move thumbX and report progress to the single
 * listener while dragging and again on release. onDraw only reads these shared fields, so every
 * change is followed by invalidate.
 */
package com.jaltatia.tplibcomm.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jaltatia.phone.screen.TPScreenUtils;

import app.resid.ColorIds;
import res.DrawableIds;
import res.StyleableAttrs;

import androidx.core.content.ContextCompat;

public class VolumeSeekBar extends View {
    public final String tag = VolumeSeekBar.class.getSimpleName();

    //base view attrs
    public int height;
    public int trackColor;
    public int progressColor;
    /**
     * Set in onMeasure: trackStart is the x of progress 0 and trackStart + trackLength is the x of
     * progress 100; both are 0 before the first measure.
     */
    public int trackStart;
    public int trackLength;
    /**
     * Thumb centre in pixels; progress is derived from it rather than stored separately.
     */
    public float thumbX;

    //private attrs
    public final int defaultColorRes = ColorIds.seekBarDefault;
    public int thumbRadius;
    public Bitmap thumbBitmap;
    public Paint trackPaint, thumbPaint;
    public int strokeWidth;

    //listener
    public OnProgressChangeListener progressListener;

    /**
     * Holds a setProgress value that arrived while trackLength was 0, until onMeasure can place
     * the thumb.
     */
    private int pendingProgress;
    private boolean hasPendingProgress;

    public VolumeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Only attributes present in the layout are visited, so an unset color keeps the default
        // color resource.
        trackColor = ContextCompat.getColor(context, defaultColorRes);
        progressColor = trackColor;
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.volumeSeekBar);
        for (int i = 0; i < ta.getIndexCount(); i++) {
            int index = ta.getIndex(i);
            if (index == StyleableAttrs.volumeSeekBarTrackColor) {
                trackColor = ta.getColor(index, ContextCompat.getColor(context, defaultColorRes));
            } else if (index == StyleableAttrs.volumeSeekBarProgressColor) {
                progressColor = ta.getColor(index, ContextCompat.getColor(context, defaultColorRes));
            }
        }
        ta.recycle();

        thumbBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.seekBarThumb);
        // Half the bitmap height, used both as the thumb's drawing offset and as the track inset
        // on each side.
        thumbRadius = thumbBitmap.getHeight() / 2;
        strokeWidth = TPScreenUtils.dp2px(6, getContext());

        trackPaint = new Paint(Paint.DITHER_FLAG);
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        thumbPaint = new Paint(Paint.DITHER_FLAG);
        thumbPaint.setAntiAlias(true);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        trackPaint.setColor(trackColor);
        // The part left of the thumb is drawn in trackColor and the part right of it in
        // progressColor, both along height / 2; the shared paint's color is set again before each
        // line.
        canvas.drawLine(trackStart, height / 2, thumbX, height / 2, trackPaint);

        trackPaint.setAlpha(255);
        trackPaint.setColor(progressColor);
        canvas.drawLine(thumbX, height / 2, trackStart + trackLength, height / 2, trackPaint);

        // Offsetting by thumbRadius on both axes centres the bitmap on (thumbX, height / 2).
        canvas.drawBitmap(thumbBitmap, thumbX - thumbRadius, height / 2 - thumbRadius, thumbPaint);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        // The track is inset by one thumb radius on each side so the thumb bitmap stays inside the
        // padding at 0 and 100; e.g. width 300, padding 0, radius 20 gives trackStart 20 and
        // trackLength 260.
        // Keeps the current progress across remeasures; before the first measure the thumb starts at 0.
        float fraction = trackLength > 0 ? (thumbX - trackStart) / trackLength : 0f;
        trackLength = width - getPaddingLeft() - getPaddingRight() - thumbRadius * 2;
        trackStart = getPaddingLeft() + thumbRadius;
        // Example: a thumb at 150 on trackStart 20, trackLength 260 is fraction 0.5; remeasured to
        // trackLength 460, it moves to 250.
        thumbX = trackStart + fraction * trackLength;
        if (hasPendingProgress && trackLength > 0) {
            hasPendingProgress = false;
            // A pending setProgress value wins over the kept fraction; e.g. 30 on trackStart 20,
            // trackLength 260 gives thumbX 98.
            thumbX = ((float) pendingProgress / 100) * trackLength + trackStart;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This method always returns true, whatever super returns, so the view receives the rest
        // of the gesture after ACTION_DOWN.
        super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (event.getX() >= trackStart && event.getX() <= trackStart + trackLength) {
                    thumbX = event.getX();
                    if (progressListener != null) {
                        // Progress is the truncated share of the track left of the touch; e.g. x
                        // 150, trackStart 20, trackLength 260 gives 130 * 100 / 260 = 50.
                        progressListener.onProgressChanged((int) ((thumbX - trackStart) * 100 / trackLength));
                    }
                } else if (event.getX() < trackStart) {
                    thumbX = trackStart;
                    if (progressListener != null) {
                        progressListener.onProgressChanged(0);
                    }
                } else {
                    thumbX = trackStart + trackLength;
                    if (progressListener != null) {
                        progressListener.onProgressChanged(100);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (progressListener != null) {
                    // The thumb stays where the last down or move put it, and that position is
                    // reported once more.
                    progressListener.onProgressFinished((int) ((thumbX - trackStart) * 100 / trackLength));
                }
                break;
        }

        invalidate();
        return true;
    }

    public void setProgress(int progress) {
        // Depends on trackLength and trackStart from onMeasure; called before the first measure,
        // the value is kept and applied once the view is measured. Values outside 0 to 100 are not
        // clamped.
        pendingProgress = progress;
        hasPendingProgress = trackLength <= 0;
        // Example: 50 on trackStart 20, trackLength 260 gives thumbX 150.
        thumbX = ((float) progress / 100) * trackLength + trackStart;
        invalidate();
    }

    public void setResponseOnTouch(OnProgressChangeListener progressChangeListener) {
        progressListener = progressChangeListener;
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(int progress);

        void onProgressFinished(int progress);
    }
}
