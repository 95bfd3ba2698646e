/*
 * Draws a circular download indicator: a thin gray ring, a thicker highlight-colored arc whose
 * sweep follows the current progress, and an optional bitmap centered over both. The ring and arc
 * share a 12dp radius around the view's center. setProgress and setBitmap change the state that
 * onDraw reads and call invalidate so the next draw shows it. The constructor must run initData
 * before initPaint, so the paints and the starting bitmap exist before the first onDraw.
 */
package com.jaltatia.uifoundation.progressbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jaltatia.image.bitmap.TPBitmapUtils;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.uifoundation.R;

import tracelog.MethodTrace;

import androidx.core.content.ContextCompat;

public class DownloadProgressBar extends View {
    /**
     * This is a color resource id, not an ARGB value; initPaint turns it into a real color with
     * ContextCompat.getColor.
     */
    private static final int highlightColor = R.color.theme_highlight_on_bright_bg;

    private int progress;
    private Paint backgroundPaint;
    private Paint progressPaint;
    private Bitmap startBitmap;
    public DownloadProgressBar(Context context) {
        this(context,null);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    /**
     * initPaint calls getContext(), which only works here because super has already stored the
     * context.
     */
    public DownloadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(4673);
        initData(context,attrs);
        initPaint();
        MethodTrace.exit(4673);
    }

    private void drawProgressArc(Canvas canvas, int center_x,int center_y) {
        MethodTrace.enter(4678);
        int radius = TPScreenUtils.dp2px(12, getContext());
        RectF rectF = new RectF(center_x - radius, center_y - radius, center_x + radius, center_y + radius);
        // The arc starts at 270 degrees (twelve o'clock) and sweeps clockwise with integer math,
        // so progress 25 gives 25 * 360 / 100 = 90 degrees (top to three o'clock), and progress 33
        // gives 11880 / 100 = 118 degrees.
        canvas.drawArc(rectF,270,progress * 360 / 100,false,progressPaint);
        MethodTrace.exit(4678);
    }

    public void initData(Context context, AttributeSet attrs) {
        MethodTrace.enter(4680);
        progress = 0;
        // The drawable is turned into a bitmap once here; setBitmap can later replace it.
        startBitmap = TPBitmapUtils.drawableToBitmap(context,R.drawable.progress_start);
        MethodTrace.exit(4680);
    }

    public void initPaint() {
        MethodTrace.enter(4681);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(2);
        backgroundPaint.setColor(Color.GRAY);


        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(ContextCompat.getColor(getContext(), highlightColor));
        progressPaint.setStrokeWidth(4);
        MethodTrace.exit(4681);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(4682);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        MethodTrace.exit(4682);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        //当组件大小被改变时回调此方法
        MethodTrace.enter(4691);
        super.onSizeChanged(w, h, oldw, oldh);
        MethodTrace.exit(4691);
    }

    @Override
    public void onDraw(Canvas canvas) {
        //绘制内容
        MethodTrace.enter(4689);
        super.onDraw(canvas);
        int center_x = getWidth()/2;
        int center_y = getHeight()/2;
        int radius = TPScreenUtils.dp2px(12, getContext());
        // Drawing order sets the layering: the gray ring first, the progress arc over it, then the
        // bitmap on top.
        canvas.drawCircle(center_x,center_y,radius,backgroundPaint);
        drawProgressArc(canvas,center_x, center_y);
        Bitmap bitmap = startBitmap;
        if(bitmap!=null){
            // The bitmap is centered by taking half of its size off the view's center, e.g. a
            // 40px-wide bitmap in a 100px-wide view is drawn at x = 50 - 20 = 30.
            canvas.drawBitmap(bitmap,getWidth()/2-startBitmap.getWidth()/2,getHeight()/2-startBitmap.getHeight()/2, null);
        }
        MethodTrace.exit(4689);
    }

    public synchronized void setBitmap(Bitmap bitmap){
        MethodTrace.enter(4694);
        startBitmap = bitmap;
        invalidate();
        MethodTrace.exit(4694);
    }
    public synchronized void setProgress(int progress){
        MethodTrace.enter(4692);
        // Progress is clamped to 0..100 so the sweep stays within one turn: 150 becomes 100 and -5
        // becomes 0.
        int temp = Math.min(progress,100);
        this.progress = Math.max(0,temp);
        invalidate();
        MethodTrace.exit(4692);
    }

}
