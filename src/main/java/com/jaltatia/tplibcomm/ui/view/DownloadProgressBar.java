/*
 * Draws a circular download indicator with three layers. A grey 12 dp ring is centred in the view,
 * an arc sweeps clockwise from the top over it in proportion to progress, and an optional bitmap
 * sits in the middle. setProgress clamps its value to 0 to 100 and setBitmap replaces the centre
 * image; both redraw the view.
 */
package com.jaltatia.tplibcomm.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jaltatia.phone.screen.TPScreenUtils;

import app.res.ColorRes;
import res.DrawableIds;

public class DownloadProgressBar extends View {
    /**
     * Stays null when the drawable is not a BitmapDrawable, and onDraw then skips the centre
     * image.
     */
    public Bitmap centerBitmap;
    public Paint backgroundPaint, progressPaint;
    public int progress;
    public static final int progressColor = ColorRes.download_progress_color;

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        initResources(context, attrs);
        initPaints();
    }

    public void initResources(Context context, AttributeSet attrs) {
        progress = 0;

        Drawable d = ContextCompat.getDrawable(context, DrawableIds.download_progress_center);
        if(d instanceof BitmapDrawable) {
            centerBitmap = ((BitmapDrawable) d).getBitmap();
        }
    }

    public void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(2.0f);
        backgroundPaint.setColor(0xff888888);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(ContextCompat.getColor(getContext(), progressColor));
        progressPaint.setStrokeWidth(4.0f);
    }

    public final void drawProgressArc(Canvas canvas, int centerX, int centerY) {
        int radius = TPScreenUtils.dp2px(12, getContext());
        RectF rectF = new RectF(centerX - radius, centerY - radius,
                centerX + radius, centerY + radius);
        // Integer arithmetic truncates the sweep: progress 37 gives 360 * 37 / 100 = 133 degrees.
        // Canvas angles run clockwise from the 3 o'clock position, so 270 starts the arc at the
        // top.
        int angle = 360 * progress / 100;
        canvas.drawArc(rectF, 270, angle, false, progressPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // The ring and the arc share the same radius, and the arc's 4 px stroke is wider than the
        // ring's 2 px, so the arc covers the ring where it is drawn.
        canvas.drawCircle(centerX, centerY,
                TPScreenUtils.dp2px(12, getContext()), backgroundPaint);
        drawProgressArc(canvas, centerX, centerY);
        if (centerBitmap != null) {
            Bitmap b = centerBitmap;
            // Drawn last so it sits on top of the ring, centred in the view.
            canvas.drawBitmap(b,
                    getWidth() / 2 - b.getWidth() / 2,
                    getHeight() / 2 - b.getHeight() / 2, null);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public synchronized void setBitmap(Bitmap bitmap) {
        centerBitmap = bitmap;
        invalidate();
    }

    public synchronized void setProgress(int progress) {
        // Example: 150 draws a full circle and -5 draws no arc.
        this.progress = Math.max(0, Math.min(progress, 100));
        invalidate();
    }
}
