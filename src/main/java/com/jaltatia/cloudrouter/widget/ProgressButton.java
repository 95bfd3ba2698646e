/*
 * TextView that paints a rounded bar behind its own text, filled from the left across progress
 * percent of its width in activeColor. progress comes from the attributes, from
 * setProgressManually, or from a reused ObjectAnimator that writes through the private
 * setProgress. A manual set and detaching from the window both cancel the running animation, so it
 * cannot overwrite the value afterwards.
 */
package com.jaltatia.cloudrouter.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Property;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import java.util.Locale;

import app.ui.res.ColorRes2;
import app.ui.res.StyleableRes2;

public class ProgressButton extends TextView {
    /** Paint used for drawing */
    private Paint paint;
    /**
     * Reused by onDraw instead of allocating a rectangle on every draw.
     */
    private RectF rect;

    /** The highlight color */
    private int activeColor;

    /** The progress from 0 to 100 */
    private float progress;

    /** The x radius of the rounded rect */
    private float radiusX;

    /** The y radius of the rounded rect */
    private float radiusY;

    private String progressFormat;

    public ProgressButton(Context context) {
        super(context);
        initView(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * Created by the first animateProgress call and reused after that; set back to null on detach.
     */
    private ObjectAnimator animator;

    /**
     * Set the progress from 0 to 100
     *
     * @param progress The progress to set
     */
    private void setProgress(float progress) {
        setProgressInternal(progress, false);
    }

    public void setProgressInternal(float progress, boolean updateUi) {
        // Capped at 100 from above only. With updateUi true, which setProgressManually passes, any
        // running animation is cancelled so it cannot overwrite this value, and the view is
        // redrawn.
        this.progress = Math.min(100.0f, progress);
        if (updateUi) {
            if (animator != null) {
                animator.cancel();
            }
            invalidate();
        } else if (!TextUtils.isEmpty(progressFormat)) {
            // The float is truncated for display, so 42.7 shows as 42; setText itself triggers the
            // redraw.
            setText(String.format(Locale.getDefault(), progressFormat, (int)this.progress));
        } else {
            invalidate();
        }
    }

    protected void initView(Context context, AttributeSet attrs) {
        paint = new Paint();
        rect = new RectF();
        if (attrs != null)
            readAttributes(context, attrs);
    }

    protected void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes2.ProgressButton);
        // The default color is set before the loop so it stays when the attribute is absent.
        activeColor = getResources().getColor(ColorRes2.progress_button_bar);
        // getIndexCount covers only the attributes actually given, so a missing progress or radius
        // keeps its field default of 0, giving an empty bar or square corners.
        for (int i = 0; i < typedArray.getIndexCount(); ++i) {
            int index = typedArray.getIndex(i);
            if (index == StyleableRes2.ProgressButton_activeColor) {
                activeColor = typedArray.getColor(index, getResources().getColor(ColorRes2.progress_button_bar));
            } else if (index == StyleableRes2.ProgressButton_progress) {
                progress = typedArray.getInt(index, 100);
            } else if (index == StyleableRes2.ProgressButton_radiusX) {
                radiusX = typedArray.getDimension(index, 5);
            } else if (index == StyleableRes2.ProgressButton_radiusY) {
                radiusY = typedArray.getDimension(index, 5);
            }
        }
        typedArray.recycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(activeColor);
        // Width 300 at progress 40 fills 300 * 40 / 100 = 120 px; the bar is drawn before
        // super.onDraw so the text is painted on top.
        rect.set(0, 0, getWidth() * progress / 100.0f, getHeight());
        canvas.drawRoundRect(rect, radiusX, radiusY, paint);
        super.onDraw(canvas);
    }

    public void setActiveColor(int color) {
        // Takes a color resource id and resolves it, unlike the activeColor attribute, which is
        // read as a color value.
        activeColor = getResources().getColor(color);
        this.invalidate();
    }

    public void setProgressManually(int progress){
        setProgressInternal(progress, true);
    }

    /**
     * 动画更新进度文本与进度条
     * @param progress 0~100
     * @param duration 动画持续时间（毫秒）
     */
    public void animateProgress(int progress, int duration) {
        // Clamps the target, so 150 becomes 100 and -5 becomes 0.
        progress = Math.max(0, Math.min(100, progress));
        if (animator == null) {
            // Animates the "progress" property through a Property that calls the private
            // setProgress(float) directly.
            animator = ObjectAnimator.ofFloat(this, new Property<ProgressButton, Float>(Float.class, "progress") {
                @Override
                public Float get(ProgressButton button) {
                    return button.progress;
                }

                @Override
                public void set(ProgressButton button, Float value) {
                    button.setProgress(value);
                }
            }, this.progress, progress);
            animator.setInterpolator(new LinearInterpolator());
        } else {
            // A running animation is cancelled and restarted from the current progress, so a new
            // call continues from wherever the bar is now.
            animator.cancel();
            animator.setFloatValues(this.progress, progress);
        }
        // The duration in milliseconds is applied on every call, including when the animator is
        // reused.
        animator.setDuration(duration);
        animator.start();
    }
}
