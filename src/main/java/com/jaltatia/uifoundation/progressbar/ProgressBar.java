package com.jaltatia.uifoundation.progressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the drawn loading indicators: a subclass reads its attributes, makes its paints and its
 * animator, and draws one frame of its pattern; the animator runs while the view is attached and
 * shown.
 */
public abstract class ProgressBar extends View {
    protected Paint mPaint;
    protected Paint mTextPaint;
    protected int mTextColor;
    protected int mTextSize;
    protected boolean mIsTextDisplay;
    protected ValueAnimator mValueAnimator;
    protected String mCustomDisplayText;

    public ProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context, attrs);
        initPaint();
    }

    public abstract void initData(Context context, AttributeSet attrs);

    public abstract void initPaint();

    /** Starts the animator, making it on the first call. */
    public abstract void initValueAnimator();

    public abstract void drawProgressPattern(Canvas canvas);

    /** Where text of the given size starts, as {x, y}. */
    public abstract float[] getTextOriginPoint(float textWidth, float textHeight);

    public boolean getIsTextDisplay() {
        return mIsTextDisplay;
    }

    public void setIsTextDisplay(boolean isTextDisplay) {
        mIsTextDisplay = isTextDisplay;
        invalidate();
    }

    /** The text drawn under the pattern while text display is on; null draws none. */
    public void setCustomDisplayText(String text) {
        mCustomDisplayText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgressPattern(canvas);
        if (mIsTextDisplay && mCustomDisplayText != null && mTextPaint != null) {
            Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
            float[] origin = getTextOriginPoint(mTextPaint.measureText(mCustomDisplayText), metrics.descent - metrics.ascent);
            canvas.drawText(mCustomDisplayText, origin[0], origin[1] - metrics.ascent, mTextPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            initValueAnimator();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE && isAttachedToWindow()) {
            initValueAnimator();
        } else if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
