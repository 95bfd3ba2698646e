/*
 * Loading indicator drawing a row of eight white dots whose brightness pattern steps around the
 * row. An Animation started in init serves only as a timer that advances currentDot and
 * invalidates; onDraw shades each dot by its distance from currentDot, and onMeasure sizes the
 * view to fit the row.
 */
package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import app.resources.DimenRes;

/**
 * 开机进度动画自定义组件
 *
 */
public class BootupProgressImageView extends View {

    public BootupProgressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public BootupProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private Paint paint;
    private int currentDot;
    private int dotColor;

    private float circleRadius;
    private float circleSpacing;

    private float viewHeight;

    private int dotCount;

    private Animation spinAnimation;

    private void init(Context context) {
        circleRadius = context.getResources().getDimension(DimenRes.bootup_animation_radius);
        circleSpacing = context.getResources().getDimension(DimenRes.bootup_animation_margine);
        dotCount = 8;
        viewHeight = context.getResources().getDimension(DimenRes.bootup_animation_height);
        dotColor = 0xFFFFFFFF;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dotColor);

        // Used as a clock: getTransformation applies no transform and, each time more than
        // duration/dotCount ms pass (1000/8 = 125), advances currentDot, wrapping 7 to 0, and
        // redraws. Returning true keeps it being called; startTime 0 marks the first call.
        spinAnimation = new Animation() {

            private long startTime;

            @Override
            public boolean getTransformation(long currentTime, Transformation outTransformation) {
                if (startTime == 0) {
                    startTime = currentTime;
                }

                if (currentTime - startTime > getDuration() / dotCount) {
                    currentDot++;
                    currentDot = currentDot % dotCount;
                    startTime = currentTime;
                    invalidate();
                }

                return true;
            }

        };

        // Infinite repeat keeps the timer alive; the 1000 ms duration is one full trip over all
        // eight dots.
        spinAnimation.setRepeatCount(Animation.INFINITE);

        spinAnimation.setDuration(1000);
        startAnimation(spinAnimation);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = canvas.save();
        canvas.translate(getPaddingLeft(), 0);
        for (int i = 0; i < dotCount; i++) {
            // With currentDot 0: dots 0, 7, 6 and 5 are opaque, 1 and 4 get 0x99, 2 and 3 get
            // 0x4C. With eight dots every index matches a branch before the zero-alpha case.
            if (i == currentDot) {
                paint.setAlpha(0xFF);
            } else if (i == (currentDot - 1 + dotCount) % dotCount) {
                paint.setAlpha(0xFF);
            } else if (i == (currentDot - 2 + dotCount) % dotCount) {
                paint.setAlpha(0xFF);
            } else if (i == (currentDot - 3 + dotCount) % dotCount) {
                paint.setAlpha(0xFF);
            } else if (i == (currentDot - 4 + dotCount) % dotCount) {
                paint.setAlpha(0x99);
            } else if (i == (currentDot - 5 + dotCount) % dotCount) {
                paint.setAlpha(0x4C);
            } else if (i == (currentDot + 1) % dotCount) {
                paint.setAlpha(0x99);
            } else if (i == (currentDot + 2) % dotCount) {
                paint.setAlpha(0x4C);
            } else {
                paint.setAlpha(0);
            }
            canvas.drawCircle(circleRadius, circleRadius, circleRadius, paint);
            canvas.translate(circleRadius * 2 + circleSpacing, 0);
        }
        canvas.restoreToCount(count);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs: width is eight diameters, seven gaps and horizontal padding;
        // height is the dimension resource plus vertical padding.
        setMeasuredDimension((int) (dotCount * circleRadius * 2 + ((dotCount - 1) * circleSpacing) + getPaddingLeft()
                + getPaddingRight()), (int) (viewHeight + getPaddingTop() + getPaddingBottom()));
    }
}
