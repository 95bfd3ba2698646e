package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.resources.DimenRes;

/**
 * A flow indicator which draws circles.
 *
 */
public class CircleFlowIndicator extends View implements FlowIndicator, Animation.AnimationListener {
    /**
     * The paint used to fill the current circle.
     */
    private final Paint fillPaint;
    /**
     * The paint used to draw the circles of all pages.
     */
    private final Paint strokePaint;
    private FadeOutTask fadeTask;
    /**
     * The ViewFlow.
     */
    private ViewFlow viewFlow;
    /**
     * These defaults are replaced in the constructor by dimension resources.
     */
    private float radius = 6;
    private float strokeRadius = 6;
    private float fillRadius = 6;
    /**
     * The distance between the centers of adjacent circles.
     */
    private float spacing = 21.3f;

    /**
     * The number of milliseconds to wait before the indicator is hidden.
     */
    private int fadeOutDelay = 0;
    /**
     * The position of the page, that is currently viewed.
     */
    private int currentPos = 0;
    /**
     * The offset of the active page.
     */
    private int pageOffset = 0;
    /**
     * The width of a child of the ViewFlow.
     */
    private int childWidth = 0;
    /**
     * The animation used to fade out the view when {@link #fadeOutDelay} > 0.
     */
    private Animation fadeAnimation;

    public Animation.AnimationListener animationListener = this;

    private boolean autoHide = false;

    /**
     * Creates a new instance.
     *
     * @param context
     *            The context.
     * @param attrs
     *            The attributes.
     */
    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        radius = context.getResources().getDimension(DimenRes.viewflow_indicator_radius);
        strokeRadius = context.getResources().getDimension(DimenRes.viewflow_indicator_radius);
        fillRadius = context.getResources().getDimension(DimenRes.viewflow_indicator_radius);
        spacing = context.getResources().getDimension(DimenRes.viewflow_indicator_space);
        // After this line, spacing is the distance between centers: the gap plus one diameter.
        spacing += fillRadius * 2;
        // A fade delay of 0 turns off startFadeTask, so the fade-out and the hide at the end of
        // the animation never happen.
        fadeOutDelay = 0;
        autoHide = true;

        setupPaints(0xFFFFFFFF, 0x66FFFFFF, 1, 1);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // do nothing
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cX = 0;
        float cY;

        // Until a ViewFlow is attached, three placeholder circles are drawn.
        int count = 3;
        if (this.viewFlow != null) {
            count = this.viewFlow.getViewsCount();
        }

        int left = getPaddingLeft();
        for (int i = 0; i < count; ++i) {
            cX = left + radius + (i * spacing);
            cY = getPaddingTop() + radius;
            // Draw the stroke
            canvas.drawCircle(cX, cY, strokeRadius, strokePaint);
        }

        // In auto-hide mode the fill jumps page by page. Otherwise it follows the scroll offset:
        // an offset of one full child width moves it one spacing.
        if (autoHide) {
            cX = currentPos * spacing;
        } else {
            if (childWidth != 0) {
                cX = (pageOffset * spacing) / childWidth;
            } else {
                cX = 0;
            }
        }
        cY = getPaddingTop() + radius;
        // Draw the fill
        canvas.drawCircle(left + radius + cX, cY, fillRadius, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = measureWidth(widthMeasureSpec);
        int heightSize = measureHeight(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }

    public void setCurrPos(int curPos) {
        this.currentPos = curPos;
        invalidate();
    }

    /**
     * Sets the color to fill the circles.
     *
     * @param color
     *            The color to fill the circles
     */
    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    /**
     * Sets the color to stroke the circles.
     *
     * @param color
     *            The color to stroke the circles
     */
    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        startFadeTask();
        this.viewFlow = view;
        childWidth = viewFlow.getChildWidth();
        invalidate();
    }

    /**
     * Determines the width of this view.
     *
     * @param measureSpec
     *            A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            int count = 3;
            if (this.viewFlow != null) {
                count = this.viewFlow.getViewsCount();
            }

            // Calculate the width according the views count
            result = (int) (getPaddingLeft() + getPaddingRight() + (2 * radius) + (count - 1) * spacing);
            // Respect AT_MOST value if that was what is called for by
            // measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Setup both paints.
     *
     * @param fillColor
     *            The paint fill color
     * @param strokeColor
     *            The paint stroke color
     * @param fillStyle
     *            The paint fill style
     * @param strokeStyle
     *            The paint stroke style
     */
    private void setupPaints(int fillColor, int strokeColor, int fillStyle, int strokeStyle) {
        // The arguments 1 and 1 used by the constructor select filled circles for both paints, so
        // the radius adjustments below are skipped.
        if (strokeStyle != 1) {
            strokePaint.setStyle(Paint.Style.STROKE);
            float mStrokeSize = strokePaint.getStrokeWidth();
            if (mStrokeSize == 0.0f)
                mStrokeSize = 1.0f / getResources().getDisplayMetrics().density;
            strokeRadius -= mStrokeSize / 2.0f;
        } else {
            strokePaint.setStyle(Paint.Style.FILL);
        }
        strokePaint.setColor(strokeColor);

        if (fillStyle != 0) {
            fillPaint.setStyle(Paint.Style.FILL);
        } else {
            fillPaint.setStyle(Paint.Style.STROKE);
            // This reads the stroke paint's width, not the fill paint's. A width of 0 means a
            // hairline, which is treated as one physical pixel.
            float mStrokeSize = strokePaint.getStrokeWidth();
            if (mStrokeSize == 0.0f)
                mStrokeSize = 1.0f / getResources().getDisplayMetrics().density;
            fillRadius -= mStrokeSize / 2.0f;
        }
        fillPaint.setColor(fillColor);
    }

    @Override
    public void onSwitched(View view, int position) {
        currentPos = position;
        if (autoHide) {
            setVisibility(View.VISIBLE);
            startFadeTask();
            invalidate();
        }
    }

    /**
     * Determines the height of this view.
     *
     * @param measureSpec
     *            A measureSpec packed into an int
     * @return The height of the view, honoring constraints from measureSpec
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            // Measure the height
            result = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
            // Respect AT_MOST value if that was what is called for by
            // measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private void startFadeTask() {
        if (fadeOutDelay > 0) {
            // A running task is rearmed by resetting its tick count instead of starting a second
            // task.
            if (fadeTask == null || !fadeTask.running) {
                fadeTask = new FadeOutTask();
                fadeTask.execute();
            } else {
                fadeTask.reset();
            }
        }
    }

    /**
     * An internal task which waits the given delay and then fades the view out.
     */
    private class FadeOutTask extends AsyncTask<Void, Void, Void> {
        private int ticks = 0;
        private boolean running = true;

        public void reset() {
            ticks = 0;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // This counts roughly fadeOutDelay milliseconds of sleeps. The loop exits only when
            // ticks exactly equals the delay, so it only ends if fadeOutDelay is at least 1.
            while (running) {
                try {
                    Thread.sleep(1);
                    ++ticks;
                    if (ticks == fadeOutDelay) {
                        running = false;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            fadeAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
            fadeAnimation.setAnimationListener(animationListener);
            startAnimation(fadeAnimation);
        }
    }
}
