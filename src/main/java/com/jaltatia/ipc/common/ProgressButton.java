package com.jaltatia.ipc.common;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatTextView;

import com.jaltatia.ipc.R;

import java.util.Locale;

import lib.foundation.res.Styleable;

/**
 * A text button that fills part of its background with an active color to show progress (0 - 100).
 * <p>
 * The filled area is a rounded rect; with shape type 1 a small progress is drawn as an arc on the left.
 * <p>
 * The progress can be set directly or animated to a given value within a given duration.
 */

public class ProgressButton extends AppCompatTextView {

    // area to be filed with active color
    private RectF bounds;
    // active color to be filled
    private int activeColor;
    // animated progress value 0 - 100
    private float progress;
    // paint for drawing the filled area
    private Paint paint;
    // used to draw rounded corners rect
    private float cornerRadiusX;
    private float cornerRadiusY;
    // instance of ObjectAnimator to be created and reused on-demand
    private ObjectAnimator animator;

    /**
     * 1 selects the left-arc drawing for small progress; any other value always draws a rounded
     * rect.
     */
    private int shapeType;

    private Path path;

    private RectF arcRect;

    /**
     * Create an updatable progress button.
     *
     * @param context Context
     */
    public ProgressButton(Context context) {
        super(context);
        initPaints(context, null);
    }

    /**
     * Constructor used by XML
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context, attrs);
    }

    /**
     * Create an updatable progress button. Build with custom style
     *
     * @param context  Context
     * @param attrs    AttributeSet
     * @param defStyle int
     */
    public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context, attrs);
    }

    /**
     * Kept for ObjectAnimator, which calls this setter by reflection through the "progress"
     * property name; renaming or stripping it breaks animateProgress.
     */
    @Keep
    public void setProgress(float progress) {
        updateProgress(progress, false);
    }

    /**
     * Init the angular painter
     */
    protected void initPaints(Context context,  AttributeSet attrs) {
        paint = new Paint();
        bounds = new RectF();
        path = new Path();
        arcRect = new RectF();

        if (attrs != null) {
            readAttributes(context, attrs);
        }
    }

    /**
     * Custom attributes are read here
     *
     * @param context Context
     * @param attrs   AttributeSet
     */

    protected void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.ProgressButton);
        for (int i = 0; i < a.getIndexCount(); ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    activeColor = a.getColor(attr, getResources().getColor(R.color.blue_dark));
                    break;
                case 1:
                    // Progress defaults to 100, so a button inflated from XML without this
                    // attribute is drawn fully filled.
                    progress = a.getInt(attr, 100);
                    break;
                case 2:
                    //圆角角度设置，更好地效果
                    cornerRadiusX = a.getDimension(attr, 5);
                    break;
                case 3:
                    cornerRadiusY = a.getDimension(attr, 5);
                    break;
                case 4:
                    shapeType = a.getInt(attr, 0);
                    break;
            }
        }
        a.recycle();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the animator, which holds this view, from keeping it alive
        // and redrawing after removal.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Set the fill color from a color resource
     *
     * @param color int
     */
    public void setActiveColor(int color) {
        this.activeColor = getResources().getColor(color);
        invalidate();
    }

    /**
     * Set the progress to a specific value
     *
     * @param progress int
     */
    public void setProgressManually(int progress) {
        updateProgress(progress, true);
    }

    /**
     * It can be used to update progress in button text with given format,&nbsp;%d&nbsp;replaced by current progress
     * e.g.&nbsp;"%d%%"
     *
     * @param progressFormat String
     */
    private String progressFormat;
    /**
     * Rejects formats without "%d", since the progress is formatted as an int, e.g. "%d%%" at 42.7
     * gives "42%".
     */
    public boolean setProgressFormat(String progressFormat) {
        if (!progressFormat.contains("%d")) {
            return false;
        }
        this.progressFormat = progressFormat;
        return true;
    }


    /**
     * The value is clamped to 0..100 and the animation starts from the current progress. A reused
     * animator is cancelled first so two runs never overlap.
     */
    public void animateProgress(int progressPercent, int duration) {
        // we dont want a negative progress!
        progressPercent = Math.max(0, Math.min(100, progressPercent));
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(this, "progress", progress, progressPercent);
            animator.setInterpolator(new LinearInterpolator());
        } else {
            animator.cancel();
            animator.setFloatValues(progress, progressPercent);
        }
        animator.setDuration(duration);
        animator.start();
    }




    /**
     * Update the progress value.
     *
     * @param value        float - the value to be set
     * @param updateButton boolean - whether the value is set directly, cancelling a running animation
     */
    public void updateProgress(float value, boolean updateButton) {
        // Only the upper bound is clamped, so a negative value passed here is kept as it is.
        progress = Math.min(100, value);
        // With the direct-set flag, a running animation is cancelled and the text is not
        // reformatted. During animation, setting the text is relied on to trigger the redraw.
        if (updateButton) {
            if (null != animator) {
                animator.cancel();
            }
            invalidate();
        } else if (!TextUtils.isEmpty(progressFormat)) {
            String text = String.format(Locale.getDefault(), progressFormat, (int) progress);
            setText(text);
        } else {
            invalidate();
        }
    }

    public void complete() {
        updateProgress(100, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(activeColor);
        path.reset();
        //可重合实现的区域
        path.setFillType(Path.FillType.EVEN_ODD);
        //Gets the percentage of the progress bar change length
        float newWidth = (progress * getWidth() / 100);
        float height = getHeight();

        // A square of the view's height whose left half forms the left semicircle.
        arcRect.set(0,0,height*1,height);
        //Rounded corner graphics
        //形状类型为1且进度较小时，左边绘制圆弧
        if(shapeType == 1){
            // Very small progress, up to a quarter of the height, draws only a thin 120-degree arc
            // sliver, e.g. at most 10 px for a 40 px tall view.
            if(newWidth <= height/4){
                path.moveTo(height /4, (float) (height*0.1));
                path.lineTo(height /4, (float) (height*0.9));
                //绘制左侧圆弧
                path.arcTo(arcRect,120, 120);
                canvas.drawPath(path, paint);
                super.onDraw(canvas);
                return ;
            }

        }
        if(shapeType == 1){
            // Below half the height the fill would be narrower than its corner radius, so a left
            // half-disc is drawn instead of a rect.
            if (newWidth < height / 2) {

                path.moveTo(height / 2, 0);
                path.lineTo(height / 2, height);
                //绘制左侧半圆
                path.arcTo(arcRect, 90, 180);
                canvas.drawPath(path, paint);
            } else {
                bounds.set(0, 0, newWidth, height);
                // default actual corner
                canvas.drawRoundRect(bounds, cornerRadiusX, cornerRadiusY, paint);
            }
        }else{
            // default actual corner
            bounds.set(0, 0, newWidth, height);
            // default actual corner
            canvas.drawRoundRect(bounds, cornerRadiusX, cornerRadiusY, paint);
        }

        // Text is drawn after the fill so it stays on top.
        super.onDraw(canvas);

    }


}
