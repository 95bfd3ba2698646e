/*
 * Shows an indeterminate linear loader: three slanted blocks in a horizontal row near the top
 * padding, each faded in and out in turn, with an optional text label below. initData reads sizes,
 * color and text settings from XML attributes, with dp defaults. initPaint builds a fill paint for
 * the blocks and a bold text paint. An endlessly repeating ValueAnimator rewrites the three alphas
 * on each frame and calls invalidate. drawPattern then paints each block with its alpha, so the
 * fade appears to travel from left to right.
 */
package com.jaltatia.uifoundation.progressbar;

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
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.uifoundation.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tracelog.MethodTrace;

import androidx.core.content.ContextCompat;

public class LinearProgressBar extends ProgressBar {
    private static final String TAG = "LinearProgressBar";

    // the first ListItem of the list alphas is associated with the left parallelogram and
    // the second is associated with the middle one and the third is associated with the right one
    private List<Integer> alphas;

    // pattern color
    private int patternColor;

    // pattern width
    private float patternWidth;

    // pattern height
    private float patternHeight;

    /**
     * Horizontal shift between a block's top edge and its bottom edge, which makes each block a
     * parallelogram leaning right. It is also the inset of the first block's top-left corner from
     * the left edge of the pattern.
     */
    private float patternOffset;

    /**
     * Horizontal gap between neighboring blocks.
     */
    private float patternSpace;

    /**
     * Vertical gap between the bottom of the blocks and the text origin returned by
     * getTextOriginPoint.
     */
    private float textMarginTop;

    // context
    private Context context;

    /**
     * Start alpha of each of the five 8-unit animation segments: fade in from 0, hold at 255, fade
     * out from 255, then two segments at 0.
     */
    private final int[] alphaRise = {0, 255, 255, 0, 0};  //Treat these as segment points

    /**
     * End alpha of each segment, paired index by index with alphaRise; the animator blends
     * linearly from the rise value to the fall value within a segment.
     */
    private final int[] alphaFall = {255, 255, 0, 0, 0};  //Treat these as segment points

    public LinearProgressBar(Context context) {
        this(context, null);
    }

    public LinearProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public LinearProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(4715);
        MethodTrace.exit(4715);
    }

    @Override
    public void drawProgressPattern(Canvas canvas) {
        MethodTrace.enter(4764);
        drawPattern(canvas);
        MethodTrace.exit(4764);
    }

    @Override
    public float[] getTextOriginPoint(float textWidth, float textHeight) {
        MethodTrace.enter(4772);
        // The text is centered horizontally; getWidth() / 2 is integer division, so an odd width
        // loses half a pixel.
        float x = getWidth() / 2 - textWidth / 2f;
        // The text origin sits below the blocks: top padding, plus block height, plus
        // textMarginTop.
        float y = getPaddingTop() + patternHeight + textMarginTop;
        float[] origin = {x, y};
        MethodTrace.exit(4772);
        return origin;
    }

    @Override
    public void initData(Context context, AttributeSet attrs) {
        MethodTrace.enter(4747);
        this.context = context;
        alphas = new ArrayList<>(3);

        // Filling three zeros lets drawPattern call alphas.get(0..2) before the first animation
        // frame, so the blocks start fully transparent.
        Collections.addAll(alphas, 0, 0, 0);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LinearProgressBar);
        // Defaults are set before the attribute loop, so any attribute the loop does not read
        // keeps these values.
        patternColor = ContextCompat.getColor(context, R.color.theme_highlight_on_bright_bg);
        patternWidth = TPScreenUtils.dp2px(30);
        patternHeight = TPScreenUtils.dp2px(8);
        patternOffset = TPScreenUtils.dp2px(4);
        patternSpace = TPScreenUtils.dp2px(6);
        textMarginTop = TPScreenUtils.dp2px(4);

        // Text color, size and visibility from XML are written into the fields shared with the
        // superclass (mTextColor, mTextSize, mIsTextDisplay), not into fields of this class.
        for (int i = 0; i < typedArray.length(); i++) {
            int attr = typedArray.getIndex(i);

            // 获取模式色
            if (attr == R.styleable.LinearProgressBar_patternColor) {
                patternColor = typedArray.getColor(attr
                        , ContextCompat.getColor(context, R.color.theme_highlight_on_bright_bg));
            }

            // 获取模式宽度
            else if (attr == R.styleable.LinearProgressBar_patternWidth) {
                patternWidth = typedArray.getDimension(attr
                        , TPScreenUtils.dp2px(30));
            }

            // 获取模式高度
            else if (attr == R.styleable.LinearProgressBar_patternHeight) {
                patternHeight = typedArray.getDimension(attr
                        , TPScreenUtils.dp2px(8));
            }

            // 获取模式偏移
            else if (attr == R.styleable.LinearProgressBar_patternOffset) {
                patternOffset = typedArray.getDimension(attr
                        , TPScreenUtils.dp2px(4));
            }

            // 获取模式间距
            else if (attr == R.styleable.LinearProgressBar_patternSpace) {
                patternSpace = typedArray.getDimension(attr
                        , TPScreenUtils.dp2px(6));
            }

            //线性加载 - 获取字体颜色
            else if (attr == R.styleable.LinearProgressBar_linearTextColor) {
                mTextColor = typedArray.getColor(attr, Color.parseColor("#FFFFFF"));
            }

            //线性加载 - 获取字体大小
            else if (attr == R.styleable.LinearProgressBar_linearTextSize) {
                // The fallback here is 30sp turned into pixels with the display metrics, then cut
                // to an int.
                mTextSize = (int) typedArray.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, getResources().getDisplayMetrics()));
            }

            //线性加载 - 是否显示字体
            else if (attr == R.styleable.LinearProgressBar_linearIsTextDisplay) {
                mIsTextDisplay = typedArray.getBoolean(attr, true);
            }

            //线性加载 - 获取文本与模式块的间距
            else if (attr == R.styleable.LinearProgressBar_linearTextMarginTop) {
                textMarginTop = typedArray.getDimension(attr
                        , TPScreenUtils.dp2px(4));
            }

        }

        // Attributes are read before recycling; a pattern attribute absent from XML keeps the
        // default set before the loop.
        typedArray.recycle();
        MethodTrace.exit(4747);
    }

    @Override
    public void initPaint() {
        MethodTrace.enter(4757);
        // The block paint takes patternColor, so it uses the XML color only if initData has
        // already run.
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(patternColor);
        mPaint.setAntiAlias(true);

        mTextPaint = new Paint();
        // The text paint reads mTextColor and mTextSize as they stand when this runs, so values
        // set in initData reach it only if initData came first.
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setStrokeWidth(0);
        MethodTrace.exit(4757);
    }

    /**
     * 绘制模式
     * 变化方式：渐显渐隐
     * @param canvas 画布
     */
    private void drawPattern(Canvas canvas) {
        MethodTrace.enter(4726);
        // If the pattern does not fit between the paddings, patternWidth is shrunk to the free
        // width. This changes the field itself, so the smaller width stays for later draws.
        if (getPaddingLeft() + patternWidth + getPaddingRight() > getWidth()) {
            patternWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        }

        // Three blocks share what is left of the pattern width after the slant and two gaps. With
        // the defaults, (30 - 4 - 2 * 6) / 3 is about 4.67dp per block. A negative result means
        // the gaps do not fit, and nothing is drawn.
        float blockWidth = (patternWidth - patternOffset - patternSpace * 2) / 3;
        if (blockWidth < 0) {
            TPLog.d(TAG, "patternWidth is a invalid negative value");
            MethodTrace.exit(4726);
            return;
        }

        // 左，中，右模式块的绘制
        for (int i = 0; i < 3; i++) {
            // 透明度设置
            mPaint.setAlpha(alphas.get(i));

            // 偏移值设置
            // i = 0: 左侧模式块
            // i = 1: 中间模式块
            // i = 2: 右侧模式块
            float offset = (getWidth() - patternWidth) / 2f + patternOffset + i * blockWidth
                    + i * patternSpace;

            // Path: 模式块是一个平行四边形，依次计算左上、左下、右下、右上四个点
            Path path = new Path();
            // Block i's top-left corner is at (W - patternWidth) / 2 + patternOffset + i *
            // (blockWidth + patternSpace). With W = 100dp and the defaults, block 0's top runs
            // from 39 to 43.67, and block 2's top-right lands at 65 = 35 + 30. So the group spans
            // exactly patternWidth, centered in the view.
            path.moveTo(offset, getPaddingTop());
            // The bottom edge is moved left by patternOffset, which gives the parallelogram its
            // slant; block 0's bottom-left corner sits at the pattern's left edge.
            path.lineTo(offset - patternOffset, getPaddingTop() + patternHeight);
            path.lineTo(offset - patternOffset + blockWidth, getPaddingTop() + patternHeight);
            path.lineTo(offset + blockWidth, getPaddingTop());
            path.close();

            // 绘制模式块
            canvas.drawPath(path, mPaint);
        }
        MethodTrace.exit(4726);
    }

    @Override
    public void initValueAnimator() {
        MethodTrace.enter(4762);
        // Calling this again reuses the existing animator: it is restarted only if it has stopped,
        // so repeated calls never stack update listeners.
        if (mValueAnimator != null) {
            if (!mValueAnimator.isRunning()) {
                mValueAnimator.start();
            }
        } else {
            // One cycle covers 40 units: five segments of 8 for each block's fade-in, hold,
            // fade-out and two silent segments.
            mValueAnimator = ValueAnimator.ofFloat(0, 40);
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                {
                    MethodTrace.enter(4700);
                    MethodTrace.exit(4700);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    MethodTrace.enter(4703);
                    float value = (float) animation.getAnimatedValue();
                    for (int i = 0; i < 3; ++i) {
                        int segmentPoint = 40;
                        // Each block's phase lags the previous one by 8 units; adding 40 before
                        // the modulo keeps the result non-negative. At value 12, block 0 gets mod
                        // 12, block 1 gets 44 % 40 = 4, and block 2 gets 36.
                        int mod = (int) (value + segmentPoint - i * 8) % segmentPoint;
                        // mod is always 0..39, so the bucket is 0..4 and matches the five entries
                        // of alphaRise and alphaFall.
                        int bucket = mod / 8;   //Which segment from tread
                        // mod is an int, so the blend fraction moves in steps of 1/8, not
                        // smoothly.
                        float percent = (mod % 8) / 8f;
                        // At value 12 this gives 255 for block 0 (hold segment), (255 - 0) * 0.5 =
                        // 127 for block 1 (fading in), and 0 for block 2.
                        int deltaAlpha = (int) ((alphaFall[bucket] - alphaRise[bucket]) * percent + alphaRise[bucket]);
                        alphas.set(i, deltaAlpha);
                    }
                    invalidate();
                    MethodTrace.exit(4703);
                }
            });
            // With 2000ms for 40 units, each 8-unit segment takes 400ms, so each block starts its
            // fade 400ms after the block to its left.
            mValueAnimator.setDuration(2000);
            mValueAnimator.setInterpolator(new LinearInterpolator());
            mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mValueAnimator.start();
        }
        MethodTrace.exit(4762);
    }

    public void setLoadPatternColor(int color) {
        MethodTrace.enter(4775);
        // The argument is a color resource id, resolved through the context saved in initData. The
        // paint changes right away, but the new color is drawn only on the next draw pass.
        patternColor = ContextCompat.getColor(context, color);
        mPaint.setColor(patternColor);
        MethodTrace.exit(4775);
    }
}
