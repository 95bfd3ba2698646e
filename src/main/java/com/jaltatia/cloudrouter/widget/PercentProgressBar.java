/*
 * Progress bar that paints an integer percent label just behind the end of its filled part.
 * setProgress refreshes the cached label before delegating to the base class, and onDraw sizes the
 * text to half the view height on every draw.
 */
package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import app.ui.res.ColorRes2;
import com.jaltatia.cloudrouter.util.UiUtils;

/**
 * 显示进行百分比数字的进度条
 * 在ProgressBar默认style的基础上添加显示百分比数字
 */
public class PercentProgressBar extends ProgressBar {
    private String text;
    private Paint paint;

    public PercentProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PercentProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(UiUtils.getColor(ColorRes2.dark_gray));
    }

    private void setText(int progress) {
        // Integer division truncates: progress 37 with max 120 gives 3700 / 120 = 30, shown as
        // "30%".
        int i = (progress * 100) / getMax();
        text = String.valueOf(i) + "%";
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(getHeight() / 2);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // Places the label's right edge 5 px left of the filled end; like setText, this scales
        // progress by getMax.
        int x = (int) ((double) getProgress() / getMax() * getWidth() - rect.width() - 5);
        // Text bounds are measured from the baseline, so half the height minus centerY centers the
        // glyphs vertically in the bar.
        int y = (getHeight() / 2) - rect.centerY();
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public synchronized void setProgress(int progress) {
        setText(progress);
        super.setProgress(progress);
    }

}
