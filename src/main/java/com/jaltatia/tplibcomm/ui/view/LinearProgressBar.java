/*
 * Draws a busy indicator of three slanted parallelograms side by side, centred horizontally, whose
 * opacities cycle so that brightness seems to travel from the left shape to the right one.
 * initData reads the XML attributes, initPaint builds the paints, and an endlessly repeating
 * animator rewrites the three values in alphas and invalidates. drawPatterns reads those values on
 * each draw, and getTextOriginPoint places the base class's text centred below the shapes.
 */
package com.jaltatia.tplibcomm.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;

import com.jaltatia.log.TPLog;
import com.jaltatia.uifoundation.progressbar.ProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.resid.ColorIds;
import res.DimenIds;
import res.StyleableAttrs;

import androidx.core.content.ContextCompat;

public class LinearProgressBar extends ProgressBar {
    public static final String TAG = LinearProgressBar.class.getSimpleName();

    /**
     * Fill colour of the parallelograms; each shape's alpha is overwritten at draw time.
     */
    public int patternColor;
    //sum of the patterns length
    public float patternWidth;
    //the height of the pattern
    public float patternHeight;
    //the slant of the left side of the parallelogram
    public float slant;
    //spacing between two parallelogram
    public float spacing;

    /**
     * Vertical gap between the bottom of the shapes and the text origin.
     */
    public float textGap;

    /**
     * Five keyframes of 8 animator units each: a rise from 0 to 255, a hold at 255, a fall to 0,
     * then two dark keyframes.
     */
    public final int[] alphaStart = new int[] {0, 255, 255, 0, 0};
    public final int[] alphaEnd = new int[] {255, 255, 0, 0, 0};

    /**
     * Current alpha of each of the three shapes, written by the animator and read by drawPatterns.
     */
    public List<Integer> alphas;

    public LinearProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData(Context context, AttributeSet attrs) {
        // Filled with three zeros so the animator's set(i) and the draw's get(i) have slots before
        // the first frame.
        alphas = new ArrayList<>(3);
        Collections.addAll(alphas, 0, 0, 0);
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.linearProgressBar);
        patternColor = ContextCompat.getColor(context, ColorIds.linearProgressBarPattern);
        patternWidth = getResources().getDimension(DimenIds.linearProgressBarPatternWidth);
        // Only attributes present in XML are visited, so patternHeight, slant, spacing and textGap
        // stay 0 unless set there, while colour and width already hold resource defaults.
        for (int i = 0; i < array.length(); i++) {
            int attr = array.getIndex(i);
            if (attr == StyleableAttrs.linearProgressBarPatternColor) {
                patternColor = array.getColor(attr, ContextCompat.getColor(context, ColorIds.linearProgressBarPattern));
            } else if (attr == StyleableAttrs.linearProgressBarPatternWidth) {
                patternWidth = array.getDimension(attr, getResources().getDimension(DimenIds.linearProgressBarPatternWidth));
            } else if (attr == StyleableAttrs.linearProgressBarPatternHeight) {
                patternHeight = array.getDimension(attr, getResources().getDimension(DimenIds.linearProgressBarPatternHeight));
            } else if (attr == StyleableAttrs.linearProgressBarSlant) {
                slant = array.getDimension(attr, getResources().getDimension(DimenIds.linearProgressBarSlant));
            } else if (attr == StyleableAttrs.linearProgressBarSpacing) {
                spacing = array.getDimension(attr, getResources().getDimension(DimenIds.linearProgressBarSpacing));
            } else if (attr == StyleableAttrs.linearProgressBarTextColor) {
                mTextColor = array.getColor(attr, Color.parseColor("#FFFFFF"));
            } else if (attr == StyleableAttrs.linearProgressBarTextSize) {
                mTextSize = (int) array.getDimension(attr,
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, getResources().getDisplayMetrics()));
            } else if (attr == StyleableAttrs.linearProgressBarTextDisplay) {
                mIsTextDisplay = array.getBoolean(attr, true);
            }else if(attr == StyleableAttrs.linearProgressBarTextGap){
                textGap = array.getDimension(attr, getResources().getDimension(DimenIds.linearProgressBarTextGap));
            }

        }
        array.recycle();
    }

    @Override
    public void initPaint() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(patternColor);
        mPaint.setAntiAlias(true);

        mTextPaint = new Paint();
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);   // 加粗
        mTextPaint.setStrokeWidth(0);
    }

    /**
     * An existing animator is only restarted when stopped, so repeated calls never add a second
     * update listener.
     */
    @Override
    public void initValueAnimator() {
        if (mValueAnimator != null) {
            if (!mValueAnimator.isRunning()) {
                mValueAnimator.start();
            }
        } else {
            mValueAnimator = ValueAnimator.ofFloat(0, 40);
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    //each pattern interpolates its alpha between five keyframes, shifted by one keyframe per pattern
                    float value = (float) animation.getAnimatedValue();

                    for (int i = 0; i < 3; i++) {
                        // Adding 40 keeps the value non-negative before the modulo, and each shape
                        // is shifted back 8 units, one keyframe or 400 ms. The int cast makes
                        // fades step in eighths of a keyframe. At value 12, shape 0 is at 12
                        // (keyframe 1, alpha 255), shape 1 at 4 (halfway through keyframe 0, 127)
                        // and shape 2 at 36 (keyframe 4, 0).
                        int animatedValue4Index = (int) (value + 40 - i * (40 / 5));
                        int index = (animatedValue4Index % 40) / 8;
                        int spare = (animatedValue4Index % 40) % 8;
                        float proportion = (spare / 8F);
                        int alpha = (int) (alphaStart[index] + (alphaEnd[index] - alphaStart[index]) * proportion);
                        alphas.set(i, alpha);
                    }
                    invalidate();
                }
            });
            mValueAnimator.setDuration(2000);
            mValueAnimator.setInterpolator(new LinearInterpolator());
            mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mValueAnimator.start();
        }
    }

    @Override
    public void drawProgressPattern(Canvas canvas) {
        drawPatterns(canvas);
    }

    public final synchronized void drawPatterns(Canvas canvas) {
        // A width that does not fit inside the padding is clamped, and the field keeps the clamped
        // value for later draws.
        if (getPaddingLeft() + patternWidth + getPaddingRight() > getWidth()) {
            patternWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        }
        // The slant and the two gaps come out of the total before it is split in three: a 120 px
        // width with slant 12 and spacing 9 gives shapes 30 px wide.
        float singleWidth = (patternWidth - slant - spacing * 2) / 3;
        if (singleWidth < 0) {
            TPLog.d(TAG, "patternWidth is a invalid negative value");
            return;
        }
        for (int i = 0; i < 3; i++) {
            mPaint.setAlpha(alphas.get(i));
            // line is the top-left x of shape i; slant is added to the block's left edge so the
            // bottom-left corner, shifted back by slant, lands on that edge. With a 200 px view
            // and the numbers above, shape 0 has top-left 52 and bottom-left 40, and shape 1
            // starts at 91.
            float line = (getWidth() - patternWidth) / 2 + slant + i * singleWidth + i * spacing;
            Path path = new Path();
            path.moveTo(line, getPaddingTop());
            path.lineTo(line - slant, getPaddingTop() + patternHeight);
            path.lineTo(line - slant + singleWidth, getPaddingTop() + patternHeight);
            path.lineTo(line + singleWidth, getPaddingTop());
            path.close();
            canvas.drawPath(path, mPaint);
        }
    }

    @Override
    public float[] getTextOriginPoint(float textWidth, float textHeight) {
        // The origin sits textGap below the bottom of the shapes and is centred horizontally;
        // getWidth() / 2 is integer division, so an odd width drops half a pixel.
        float y = getPaddingTop() + patternHeight + textGap;
        float x = getWidth() / 2 - textWidth / 2;
        return new float[]{x, y};
    }

}
