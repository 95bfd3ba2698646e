/*
 * Draws a column chart of one or two integer series, with axis lines, dashed group separators,
 * x-axis labels and an optional highlight box above one selected column. Setters store values and
 * call refreshData, which finds the largest shown value and scales each series into bar heights
 * against maxBarHeight. onDraw then recomputes the column width from the current view width and
 * paints the layers in a fixed order. Touches are sorted into taps, long presses and drags by a
 * delayed handler message, and columns are picked through selectColumn; the optional LabelProvider
 * supplies highlight texts and can override which column a lifted finger selects. Column count,
 * grouping and show flags should be set before values, because heights are rebuilt only when
 * values or showSecondRec change.
 */
package com.jaltatia.tpplayimplement.ui.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.res.ColorRes;
import app.res.StringRes;
import app.resources5.StyleableRes;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import compat.ColorCompat;
import tracelog.MethodTrace;

public class HistogramView extends View {
    public static final String TAG;
    /**
     * The what code of the delayed long-press message; ACTION_UP and any move beyond the touch
     * slop remove it.
     */
    private static final int TOUCH_STATUS_LONG_PRESS = 1;

    /**
     * Milliseconds, used twice: as the delay before a still finger counts as a long press, and as
     * the longest press that still counts as a tap on ACTION_UP.
     */
    private static final int TOUCH_SLOP_THRESHOLD = 300;
    public final boolean showAxisLine = true;
    public boolean showAxisText = true;
    public boolean showGridLines = true;
    public boolean showFirstRec = true;
    public boolean showSecondRec = false;
    /**
     * Set by selectColumn; onDraw paints the highlight only while this is true.
     */
    public boolean showHighlight = false;
    /**
     * Together with secondHighlighted, picks one of the three highlight layouts in drawHighlight;
     * secondHighlighted can only become true through the setters while showSecondRec is true.
     */
    public boolean firstHighlighted = true;
    public boolean secondHighlighted = true;
    public float bottomMargin;
    public float topMargin;
    public float axisLineWidth;
    public float barWidth;
    public Path gridPath;
    public Paint axisPaint;
    public Paint gridPaint;
    public Paint labelPaint;
    public Paint firstRecPaint;
    public Paint secondRecPaint;
    public Paint highlightPaint;
    public float axisTextSize;
    public float axisTextOffset;
    public int firstRecColor;
    public int secondRecColor;
    /**
     * Largest value among the shown series, never below 0; every bar height is a fraction of
     * maxBarHeight by this divisor.
     */
    public int maxInfo;
    /**
     * Pixel height given to a bar whose value equals maxInfo.
     */
    public float maxBarHeight;
    public float columnSpacing;
    public final List<String> axisTexts = new ArrayList<>();
    /**
     * Heights are rebuilt from the matching value list one entry per value, so each height list
     * has the same size as its value list.
     */
    public final List<Float> firstRecHeights = new ArrayList<>();
    public final List<Integer> firstRecValues = new ArrayList<>();
    public final List<Float> secondRecHeights = new ArrayList<>();
    public final List<Integer> secondRecValues = new ArrayList<>();
    public int columnCount;
    /**
     * Column i is a group start (labeled, with a full-height separator) when (i - groupOffset) %
     * groupSize == 0.
     */
    public int groupSize;
    public int groupOffset;
    public String unit;
    /**
     * Recomputed on every onDraw. It is 0 before the first draw, and then getColumnAt returns the
     * last column for any x of 0 or more.
     */
    public float columnWidth;
    public float leftMargin;
    /**
     * -1 means no column is selected.
     */
    public int selectedColumn = -1;
    public int highlightStartColor;
    public int highlightEndColor;
    public float highlightStrokeWidth;
    public float highlightWidth;
    public boolean firstGradientEnabled;
    public int firstGradientEnd;
    public int firstGradientStart;
    public boolean secondGradientEnabled;
    public int secondGradientEnd;
    public int secondGradientStart;
    public float downX;
    public float downY;
    /**
     * downTime and longPressTime are 0 between gestures; longPressTime is set only when a move
     * first leaves the touch slop.
     */
    public long downTime = 0;
    public long longPressTime = 0;
    public LabelProvider labelProvider;
    public RefreshController refreshController;
    /**
     * Runs on the main looper. The message carries the down x as a boxed Float and, if not removed
     * within the delay, selects the column under that x.
     */
    public final Handler touchHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            MethodTrace.begin(43311);
            if (msg.what == TOUCH_STATUS_LONG_PRESS) {
                float x = (float) msg.obj;
                selectByX(x);
            }
            MethodTrace.end(43311);
            return true;
        }
    });

    public HistogramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes and paints are read here so they exist before the first measure or draw; the
     * two-argument constructor passes 0 as defStyleAttr.
     */
    public HistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.begin(43377);
        initAttrs(context, attrs);
        MethodTrace.end(43377);
    }

    /**
     * 设置第二组界面值
     */
    public HistogramView setSecondRecValues(int[] recInfo_2) {
        MethodTrace.begin(43440);
        // Null or empty input leaves the previous values and heights untouched.
        if (recInfo_2 == null || recInfo_2.length == 0) {
            TPLog.e(TAG, "second rec info is null!");
            MethodTrace.end(43440);
            return this;
        }
        // A length mismatch only logs. drawSecondRecs draws nothing while there are fewer heights
        // than columns.
        if (recInfo_2.length != columnCount) {
            TPLog.w(TAG, "set column num before set second rec info!");
        }
        secondRecValues.clear();
        for (int i : recInfo_2) {
            secondRecValues.add(i);
        }
        // Both series are rescaled because maxInfo is shared: with both shown, a first-series max
        // of 40 and a second-series max of 80, the first series is drawn against 80.
        refreshData(firstRecValues, secondRecValues);
        MethodTrace.end(43440);
        return this;
    }

    /**
     * 是否显示第二组高亮，需先显示第二组
     */
    public HistogramView setShowSecondHighlight(boolean show) {
        MethodTrace.begin(43489);
        if (!showSecondRec && show) {
            TPLog.w(TAG, "show second rectangle before show second label!");
        }
        // Forced to false while the second series is hidden.
        secondHighlighted = show && showSecondRec;
        MethodTrace.end(43489);
        return this;
    }

    public HistogramView setSecondGradientColors(int colorStart, int colorEnd) {
        // Read only when drawSecondRecs builds its shader, so it shows on the next draw; like the
        // other plain setters, this does not invalidate.
        secondGradientStart = colorStart;
        secondGradientEnd = colorEnd;
        return this;
    }

    public HistogramView setShowSecondRec(boolean show) {
        MethodTrace.begin(43465);
        this.showSecondRec = show;
        // Rescaling is needed because showSecondRec decides whether the second values count toward
        // maxInfo.
        refreshData(firstRecValues, secondRecValues);
        MethodTrace.end(43465);
        return this;
    }

    public HistogramView setUnit(String unit) {
        this.unit = unit;
        return this;
    }

    public HistogramView setColumnCount(int columnCount) {
        // Neither clears nor rescales the data; setColumnCountAndReset also clears it.
        this.columnCount = columnCount;
        return this;
    }

    public final void refreshData(List<Integer> values, List<Integer> second) {
        MethodTrace.begin(43657);
        // Must run first: the height steps divide by the maxInfo found here.
        calMaxRecInfo(values, second);
        setRecHeight(values);
        setSecondRecHeight(second);
        MethodTrace.end(43657);
    }

    public final void selectByX(float x) {
        MethodTrace.begin(43584);
        int col = getColumnAt(x);
        // Redraws only when the column changes. getColumnAt gives -1 only when columnCount is 0
        // and x is not negative.
        if (col != -1 && col != selectedColumn) {
            selectColumn(true, col).invalidate();
        }
        MethodTrace.end(43584);
    }

    /**
     * 根据坐标获取所在列
     */
    public final int getColumnAt(float x) {
        // Example: a 700px wide view with 7 columns has columnWidth 100, so x=250 gives column 2.
        int targetColumn = -1;
        for (int i = 0; i < columnCount; i++) {
            if (x >= i * columnWidth && x < (i + 1) * columnWidth) {
                targetColumn = i;
                break;
            }
        }
        // Clamps positions outside the chart to the edge columns, e.g. x=-5 gives 0 and x=720
        // gives 6 in the example above, so a drag past either edge keeps a column selected.
        if (x < 0) {
            targetColumn = 0;
        }
        if (x >= columnCount * columnWidth) {
            targetColumn = columnCount - 1;
        }
        return targetColumn;
    }

    private void setRecHeight(List<Integer> infoList) {
        MethodTrace.begin(43636);
        firstRecHeights.clear();
        for (int info : infoList) {
            float recHeight = 0;
            // Zero or negative values, or a zero maxInfo, give a flat bar. Example: maxInfo 80,
            // maxBarHeight 160px, value 20 gives 160 * 0.25 = 40px.
            if (maxInfo > 0 && info > 0) {
                recHeight = maxBarHeight * (info / (float) maxInfo);
            }
            firstRecHeights.add(recHeight);
        }
        MethodTrace.end(43636);
    }

    private void setSecondRecHeight(List<Integer> second) {
        MethodTrace.begin(43651);
        secondRecHeights.clear();
        for (int info : second) {
            float recHeight = 0;
            // Same scaling rule as the first series, against the same shared maxInfo.
            if (maxInfo > 0 && info > 0) {
                recHeight = maxBarHeight * (info / (float) maxInfo);
            }
            secondRecHeights.add(recHeight);
        }
        MethodTrace.end(43651);
    }

    /**
     * The parameter columnWidth here is the span width, not the field. The span is centered on
     * centerX and shifted to stay inside the view. Example: view width 1000, span 208, centerX 950
     * gives start 846 and end 1054, so end is clamped to 1000 and start becomes 792.
     */
    public final float[] getHighlightRange(float centerX, float columnWidth) {
        MethodTrace.begin(43891);
        float start = Math.max(0, centerX - columnWidth / 2f);
        float end = start + columnWidth;
        if (end > getWidth()) {
            end = getWidth();
            start = end - columnWidth;
        }
        float[] result = new float[]{start, end};
        MethodTrace.end(43891);
        return result;
    }

    public final void calMaxRecInfo(List<Integer> info1, List<Integer> info2) {
        MethodTrace.begin(43622);
        // Reset first so that a hidden or empty series contributes nothing; with both series
        // hidden every bar gets height 0.
        maxInfo = 0;
        if (showFirstRec && info1 != null && !info1.isEmpty()) {
            // Seeded from the first element so a list of only negative values yields a negative
            // max, which is then clamped to 0 below.
            maxInfo = info1.get(0);
            for (int info : info1) {
                if (maxInfo < info) {
                    maxInfo = info;
                }
            }
        }
        // The second series can only raise the max set by the first.
        if (showSecondRec && info2 != null && !info2.isEmpty()) {
            for (int second : info2) {
                if (maxInfo < second) {
                    maxInfo = second;
                }
            }
        }
        if (maxInfo < 0) {
            maxInfo = 0;
        }
        TPLog.d(TAG, "calMaxRecInfo: mMaxInfo = " + maxInfo + "; mDrawRectangle = " + showFirstRec + "; mDrawSecondRectangle = " + showSecondRec);
        MethodTrace.end(43622);
    }

    public final void initAttrs(Context context, AttributeSet attrs) {
        MethodTrace.begin(43761);
        // Every field read here has a default, so the view works without any XML attributes.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.HistogramView);
        columnCount = ta.getInt(StyleableRes.HistogramView_columnCount, 7);
        columnSpacing = ta.getDimension(StyleableRes.HistogramView_columnSpacing, TPScreenUtils.dp2px(1, context));
        groupSize = ta.getInt(StyleableRes.HistogramView_groupSize, 7);
        groupOffset = ta.getInt(StyleableRes.HistogramView_groupOffset, 0);
        bottomMargin = ta.getDimension(StyleableRes.HistogramView_bottomMargin, TPScreenUtils.dp2px(20, context));
        axisTextOffset = ta.getDimension(StyleableRes.HistogramView_axisTextOffset, TPScreenUtils.dp2px(7, context));
        leftMargin = ta.getDimension(StyleableRes.HistogramView_leftMargin, TPScreenUtils.dp2px(2, context));
        axisTextSize = ta.getDimension(StyleableRes.HistogramView_axisTextSize, TPScreenUtils.dp2px(11, context));
        topMargin = ta.getDimension(StyleableRes.HistogramView_topMargin, TPScreenUtils.dp2px(32, context));
        highlightWidth = ta.getDimension(StyleableRes.HistogramView_highlightWidth, TPScreenUtils.dp2px(104, context));
        axisLineWidth = ta.getDimension(StyleableRes.HistogramView_axisLineWidth, TPScreenUtils.dp2px(1, context));
        barWidth = ta.getDimension(StyleableRes.HistogramView_barWidth, TPScreenUtils.dp2px(1, context));
        highlightStrokeWidth = ta.getDimension(StyleableRes.HistogramView_highlightStrokeWidth, TPScreenUtils.dp2px(2, context));
        // topMargin and bottomMargin are read above this line, so the default bar height is
        // dp2px(198) minus both margins; 198 is the wrap height 210 used in onMeasure, less 12.
        maxBarHeight = ta.getDimension(StyleableRes.HistogramView_maxBarHeight, TPScreenUtils.dp2px(210 - 12, context) - topMargin - bottomMargin);

        highlightStartColor = ta.getColor(StyleableRes.HistogramView_highlightStartColor, ColorCompat.getColor(context, ColorRes.histogram_bar));
        highlightEndColor = ta.getColor(StyleableRes.HistogramView_highlightEndColor, ColorCompat.getColor(context, ColorRes.histogram_highlight_end));

        firstGradientEnabled = ta.getBoolean(StyleableRes.HistogramView_firstGradientEnabled, false);
        firstRecColor = ta.getColor(StyleableRes.HistogramView_recColor, ColorCompat.getColor(context, ColorRes.histogram_bar));
        firstGradientStart = ta.getColor(StyleableRes.HistogramView_firstGradientStart, ColorCompat.getColor(context, ColorRes.histogram_gradient_start));
        firstGradientEnd = ta.getColor(StyleableRes.HistogramView_firstGradientEnd, ColorCompat.getColor(context, ColorRes.histogram_gradient_end));

        secondGradientEnabled = ta.getBoolean(StyleableRes.HistogramView_secondGradientEnabled, true);
        // Reads the same recColor attribute as firstRecColor, so both series start with the same
        // solid color.
        secondRecColor = ta.getColor(StyleableRes.HistogramView_recColor, ColorCompat.getColor(context, ColorRes.histogram_bar));
        secondGradientStart = ta.getColor(StyleableRes.HistogramView_secondGradientStart, ColorCompat.getColor(context, ColorRes.histogram_gradient_start));
        secondGradientEnd = ta.getColor(StyleableRes.HistogramView_secondGradientEnd, ColorCompat.getColor(context, ColorRes.histogram_gradient_end));

        int axisTextColor = ta.getColor(StyleableRes.HistogramView_axisTextColor, ColorCompat.getColor(context, ColorRes.histogram_axis_text));

        gridPath = new Path();

        int axisLineColor = ColorCompat.getColor(context, ColorRes.histogram_axis_line);
        axisPaint = new Paint();
        axisPaint.setColor(axisLineColor);
        axisPaint.setStrokeWidth(axisLineWidth);
        int gridLineColor = ColorCompat.getColor(context, ColorRes.histogram_grid_line);
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(gridLineColor);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(barWidth);
        // Dashes of 15px drawn and 5px skipped for the group separator lines.
        gridPaint.setPathEffect(new DashPathEffect(new float[]{15, 5}, 0));
        labelPaint = new Paint();
        labelPaint.setColor(axisTextColor);
        labelPaint.setTextSize(axisTextSize);
        firstRecPaint = new Paint();
        firstRecPaint.setColor(firstRecColor);
        secondRecPaint = new Paint();
        secondRecPaint.setColor(secondRecColor);
        highlightPaint = new Paint();
        highlightPaint.setStrokeWidth(highlightStrokeWidth);

        // Recycled only after every attribute has been read.
        ta.recycle();
        MethodTrace.end(43761);
    }

    public final boolean isLabeledColumn(int col) {
        // Example: groupSize 7 and offset 0 label columns 0, 7 and 14; offset 2 labels 2 and 9.
        // Java % keeps the sign, so with offset 7, column 0 (-7 % 7 == 0) is labeled too. A
        // groupSize of 0 throws ArithmeticException.
        return (col - groupOffset) % groupSize == 0;
    }

    public boolean isSecondRecShown() {
        return showSecondRec;
    }

    public final void drawHighlightBar(Canvas canvas, Paint paint, float start, float end, float pathHeight, boolean isFillSpace) {
        MethodTrace.begin(43910);
        if (!isFillSpace) {
            // Shades the double-width box as two flat halves, end color on the left and start
            // color on the right; the stops at 0.499 and 0.501 make an almost sharp edge at the
            // middle. Every caller passes highlightPaint as paint, so this shader applies to the
            // rectangle drawn next.
            highlightPaint.setShader(new LinearGradient(start, 0f, end, 0f, new int[]{highlightEndColor, highlightStartColor}, new float[]{0.499f, 0.501f}, Shader.TileMode.CLAMP));
        }
        // The box runs from the top of the view down to pathHeight, with corners of radius
        // dp2px(2).
        canvas.drawRoundRect(new RectF(start, 0, end, pathHeight), TPScreenUtils.dp2px(2, getContext()), TPScreenUtils.dp2px(2, getContext()), paint);
        MethodTrace.end(43910);

    }

    @Override
    public void onDraw(Canvas canvas) {
        MethodTrace.begin(43802);
        super.onDraw(canvas);
        // Taken from the current width on every draw, so touch hit-testing always uses the last
        // drawn layout. The calls below paint in order, so the highlight ends up above the bars
        // and labels.
        columnWidth = getWidth() / (float) columnCount;
        TPLog.d(TAG, "onDraw: mColumnNum = " + columnCount + "; mColumnWidth = " + columnWidth);
        // 坐标轴的线
        drawAxisLine(canvas);

        if (showGridLines) {
            // 分组标识线，用于区分不同分组
            drawGridLines(canvas);
        }

        if (showFirstRec) {
            //绘制第一组
            drawFirstRecs(canvas);
        }
        if (showSecondRec) {
            // 绘制第二组
            drawSecondRecs(canvas);
        }
        if (showAxisText) {
            // 绘制X轴文字
            drawAxisText(canvas);
        }
        if (showHighlight) {
            // 绘制高亮
            drawHighlight(canvas);
        }

        MethodTrace.end(43802);
    }

    /**
     * 绘制坐标轴
     */
    public final void drawAxisLine(Canvas canvas) {
        MethodTrace.begin(44115);
        // The two vertical axes are inset by half the stroke so the whole stroke stays inside the
        // view; the horizontal axis sits at the chart baseline, bottomMargin above the bottom.
        canvas.drawLine(axisLineWidth / 2f, topMargin, axisLineWidth / 2f, getHeight(), axisPaint);
        canvas.drawLine(getWidth() - axisLineWidth / 2f, topMargin, getWidth() - axisLineWidth / 2f, getHeight(), axisPaint);
        canvas.drawLine(0, getHeight() - bottomMargin, getWidth(), getHeight() - bottomMargin, axisPaint);
        MethodTrace.end(44115);
    }

    /**
     * 绘制坐标轴的文字
     */
    public final void drawAxisText(Canvas canvas) {
        MethodTrace.begin(44021);
        Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
        float textY = 0;
        // The label baseline goes axisTextOffset below the chart baseline; ascent is negative, so
        // subtracting it lowers the baseline until the glyph tops sit at that offset.
        textY += (getHeight() - bottomMargin + axisTextOffset - fontMetrics.ascent);
        int axisTextIndex = 0;
        for (int i = 0; i < columnCount; i++) {
            if (isLabeledColumn(i)) {
                // A 1-based count of labeled columns, used to pick the matching axisTexts entry.
                axisTextIndex++;
                String text = "";
                float textX = i * columnWidth + leftMargin + barWidth / 2f;
                if (!TextUtils.isEmpty(unit)) {
                    // With a unit set, the label is the 1-based column number plus the unit, e.g.
                    // column 6 with unit "d" gives "7d", and axisTexts are ignored.
                    text += i + 1;
                    text += unit;
                } else {
                    // Stops labeling once the labeled columns outnumber the texts.
                    if (axisTexts.size() < axisTextIndex) {
                        TPLog.e(TAG, "text not equals to group num");
                        break;
                    }
                    text += axisTexts.get(axisTextIndex - 1);
                }
                // A label that would run past the right edge is skipped, not clipped.
                if (textX + labelPaint.measureText(text) < getWidth()) {
                    canvas.drawText(text, textX, textY, labelPaint);
                }
            }
        }
        MethodTrace.end(44021);
    }

    /**
     * 绘制表格中的分组线
     */
    public final void drawGridLines(Canvas canvas) {
        MethodTrace.begin(44095);
        // Starts at 1 so no separator covers the left axis. One path is reused and reset for each
        // line; group starts extend down through the label area, other columns stop at the
        // baseline.
        for (int i = 1; i < columnCount; i++) {
            gridPath.reset();
            gridPath.moveTo(columnWidth * i, topMargin);
            if (isLabeledColumn(i)) {
                gridPath.lineTo(columnWidth * i, getHeight());
            } else {
                gridPath.lineTo(columnWidth * i, getHeight() - bottomMargin);
            }
            canvas.drawPath(gridPath, gridPaint);
        }
        MethodTrace.end(44095);
    }

    public final void drawFirstRecs(Canvas canvas) {
        MethodTrace.begin(44078);
        // Draws nothing while there are fewer heights than columns, e.g. before values are set or
        // after resetData.
        if (firstRecHeights.size() < columnCount) {
            MethodTrace.end(44078);
            return;
        }
        float fillAreaEnd = getHeight() - bottomMargin;
        for (int i = 0; i < columnCount; i++) {
            float recStart = getHeight() - bottomMargin - firstRecHeights.get(i);
            if (firstGradientEnabled) {
                // A new gradient per bar runs from that bar's top to the baseline, so every bar
                // shows the full color range whatever its height.
                firstRecPaint.setShader(new LinearGradient(0, recStart, 0, fillAreaEnd, new int[]{firstGradientStart, firstGradientEnd}, null, Shader.TileMode.CLAMP));
            } else {
                firstRecPaint.setShader(null);
                firstRecPaint.setColor(firstRecColor);
            }
            // 画柱形图
            canvas.drawRect(i * columnWidth + columnSpacing + barWidth / 2f, recStart, (i + 1) * columnWidth - columnSpacing - barWidth / 2f, fillAreaEnd, firstRecPaint);
        }
        MethodTrace.end(44078);
    }

    /**
     * 绘制第二组的界面组件
     */
    public final void drawSecondRecs(Canvas canvas) {
        MethodTrace.begin(44048);
        if (secondRecHeights.size() < columnCount) {
            MethodTrace.end(44048);
            return;
        }
        float fillAreaEnd = getHeight() - bottomMargin;
        for (int i = 0; i < columnCount; i++) {
            float recStart = getHeight() - bottomMargin - secondRecHeights.get(i);
            if (secondGradientEnabled) {
                secondRecPaint.setShader(new LinearGradient(0, recStart, 0, fillAreaEnd, new int[]{secondGradientStart, secondGradientEnd}, null, Shader.TileMode.CLAMP));
            } else {
                secondRecPaint.setShader(null);
                secondRecPaint.setColor(secondRecColor);
            }
            // 画柱形图
            canvas.drawRect(i * columnWidth + barWidth / 2f, recStart, (i + 1) * columnWidth - barWidth / 2f, fillAreaEnd, secondRecPaint);
        }
        MethodTrace.end(44048);
    }

    public final void drawHighlight(Canvas canvas) {
        MethodTrace.begin(43871);
        // Both height lists must cover the selected column, so the highlight appears only once
        // both series hold values, even while the second series is hidden.
        if (selectedColumn >= firstRecHeights.size() || selectedColumn >= secondRecHeights.size() || selectedColumn < 0) {
            //避免数据未刷新时数组越界
            MethodTrace.end(43871);
            return;
        }
        highlightPaint.setShader(null);
        highlightPaint.setColor(highlightStartColor);
        // Horizontal center of the selected column, shifted right by half of barWidth; the box and
        // the vertical line are both placed from it.
        float indexMiddleX = columnWidth * selectedColumn + columnWidth / 2f + barWidth / 2f;
        float gap = TPScreenUtils.dp2px(3, getContext());
        // Both series: a box twice highlightWidth wide, with the second series' labels on the left
        // half and the first series' on the right half, matching the two shader colors.
        if (secondHighlighted && firstHighlighted) {
            //绘制两个底条
            float[] pair = getHighlightRange(indexMiddleX, highlightWidth * 2);
            drawHighlightBar(canvas, highlightPaint, pair[0], pair[1], topMargin - gap, false);
            //绘制两个底部的标签文字
            drawHighlightLabels(canvas, pair[0], true);
            drawHighlightLabels(canvas, pair[0] + highlightWidth, false);
            //重置画笔颜色
            highlightPaint.setColor(highlightStartColor);
        } else if (firstHighlighted) {
            //绘制高亮柱
            float[] pair = getHighlightRange(indexMiddleX, highlightWidth);
            drawHighlightBar(canvas, highlightPaint, pair[0], pair[1], topMargin - gap, true);
            //绘制高亮标签文字
            drawHighlightLabels(canvas, pair[0], false);
            //重置画笔颜色
            highlightPaint.setColor(highlightStartColor);
        } else if (secondHighlighted) {
            //绘制高亮柱
            highlightPaint.setShader(null);
            // Second series only: the box and the line use the end color instead.
            highlightPaint.setColor(highlightEndColor);
            float[] pair = getHighlightRange(indexMiddleX, highlightWidth);
            drawHighlightBar(canvas, highlightPaint, pair[0], pair[1], topMargin - gap, true);
            //绘制高亮标签文字
            drawHighlightLabels(canvas, pair[0], true);
            //重置画笔颜色
            highlightPaint.setColor(highlightEndColor);
        }
        // If neither flag is set, no box is drawn but the line is still drawn in the start color
        // set above. The line runs from just under the box to dp2px(2) above the taller bar of the
        // column.
        float targetHeight = showSecondRec ? Math.max(firstRecHeights.get(selectedColumn), secondRecHeights.get(selectedColumn)) : firstRecHeights.get(selectedColumn);
        float gap2 = TPScreenUtils.dp2px(2, getContext());
        //绘制Y坐标
        canvas.drawLine(indexMiddleX, topMargin - gap, indexMiddleX, getHeight() - bottomMargin - targetHeight - gap2, highlightPaint);
        MethodTrace.end(43871);
    }

    public final void drawHighlightLabels(Canvas canvas, float start, boolean isSecond) {
        MethodTrace.begin(43995);
        // 标签与条形图间隔
        float gap = TPScreenUtils.dp2px(3, getContext());
        highlightPaint.setShader(null);
        highlightPaint.setColor(Color.WHITE);
        // 标签文字
        highlightPaint.setTextSize(TPScreenUtils.dp2px(9, getContext()));
        Paint.FontMetrics fontMetrics = highlightPaint.getFontMetrics();
        float textY = 0;
        String time;
        if (labelProvider != null) {
            if (isSecond) {
                time = labelProvider.getSecondBottomLabel(selectedColumn);
            } else {
                time = labelProvider.getBottomLabel(selectedColumn);
            }
            // With no bottom label, the top label moves down to dp2px(10); otherwise it sits at
            // dp2px(4) and the bottom label is drawn just above the box bottom, clear of the
            // descent.
            if (TextUtils.isEmpty(time)) {
                textY += TPScreenUtils.dp2px(10, getContext());
            } else {
                textY += TPScreenUtils.dp2px(4, getContext());
                float cutLineY = topMargin - gap - TPScreenUtils.dp2px(4, getContext()) - highlightPaint.getFontMetrics().descent;
                canvas.drawText(time, start + TPScreenUtils.dp2px(8, getContext()), cutLineY, highlightPaint);
            }
            textY -= fontMetrics.ascent;
            canvas.drawText(isSecond ? labelProvider.getSecondTopLabel(selectedColumn) : labelProvider.getTopLabel(selectedColumn), start + TPScreenUtils.dp2px(8, getContext()), textY, highlightPaint);
        }
        //绘制具体数值
        int target = isSecond ? secondRecValues.get(selectedColumn) : firstRecValues.get(selectedColumn);
        // A negative value is shown as the "no value" string at a larger size instead of a number.
        if (target < 0) {
            highlightPaint.setTextSize(TPScreenUtils.dp2px(13, getContext()));
            fontMetrics = highlightPaint.getFontMetrics();
            textY = 0;
            textY += TPScreenUtils.dp2px(8, getContext());
            textY -= fontMetrics.ascent;
            canvas.drawText(getResources().getString(StringRes.histogram_no_value), start + TPScreenUtils.dp2px(55, getContext()), textY, highlightPaint);
        } else {
            highlightPaint.setTextSize(TPScreenUtils.dp2px(9, getContext()));
            fontMetrics = highlightPaint.getFontMetrics();
            textY = 0;
            textY += TPScreenUtils.dp2px(10, getContext());
            textY -= fontMetrics.ascent;
            String unit = getResources().getString(StringRes.histogram_value_unit);
            // The unit is right-aligned dp2px(8) inside the right edge of the box half; the
            // number, drawn larger, ends dp2px(2) before the unit.
            float centerBottomUnitX = start + highlightWidth - TPScreenUtils.dp2px(8, getContext()) - highlightPaint.measureText(unit);
            canvas.drawText(unit, centerBottomUnitX, textY, highlightPaint);
            highlightPaint.setTextSize(TPScreenUtils.dp2px(17, getContext()));
            fontMetrics = highlightPaint.getFontMetrics();
            textY = 0;
            textY += TPScreenUtils.dp2px(4, getContext());
            textY -= fontMetrics.ascent;
            float temp = centerBottomUnitX - TPScreenUtils.dp2px(2, getContext()) - highlightPaint.measureText(target + "");
            canvas.drawText(target + "", temp, textY, highlightPaint);
        }
        MethodTrace.end(43995);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.begin(43784);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only AT_MOST (wrap_content) sides are replaced. The wrap width is dp2px(49) per column
        // and the wrap height is dp2px(210), used even when they exceed the size the parent
        // allows; other modes keep what super.onMeasure set.
        int widthPattern = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightPattern = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int wrap_width = TPScreenUtils.dp2px(49, getContext()) * columnCount;
        int wrap_height = TPScreenUtils.dp2px(210, getContext());
        //wrap_content与wrap_content
        if (widthPattern == MeasureSpec.AT_MOST && heightPattern == MeasureSpec.AT_MOST) {
            setMeasuredDimension(wrap_width, wrap_height);
        } else if (widthPattern == MeasureSpec.AT_MOST) {
            //宽度为wrap_content
            setMeasuredDimension(wrap_width, heightSize);
        } else if (heightPattern == MeasureSpec.AT_MOST) {
            //高度为wrap_content
            setMeasuredDimension(widthSize, wrap_height);
        }
        MethodTrace.end(43784);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MethodTrace.begin(43550);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                // Lifting always cancels a pending long press before the gesture is judged.
                touchHandler.removeMessages(TOUCH_STATUS_LONG_PRESS);
                if (null != labelProvider) {
                    // Without a LabelProvider, lifting the finger selects nothing.
                    int result = labelProvider.getTouchedColumn(HistogramView.this, getColumnAt(event.getX()));
                    // A tap means no move beyond the slop and under 300ms held; a tap selects by
                    // position only when the provider returns -1. A long still press or a drag
                    // instead selects the provider's column when it is 0 or more.
                    if (longPressTime == 0 && System.currentTimeMillis() - downTime < TOUCH_SLOP_THRESHOLD) {
                        //点击
                        if (result == -1) {
                            selectByX(event.getX());
                        }
                    } else {
                        //滑动结束
                        if (result >= 0) {
                            selectColumn(true, result).invalidate();
                        }
                    }
                }
                resetTouchState();
                break;
            }
            case MotionEvent.ACTION_DOWN:
                // Records the down point and schedules the long-press message, which selects the
                // touched column after 300ms unless a move or an up removes it first.
                downX = event.getX();
                downY = event.getY();
                downTime = System.currentTimeMillis();
                Message message = Message.obtain();
                message.what = TOUCH_STATUS_LONG_PRESS;
                message.obj = event.getX();
                touchHandler.sendMessageDelayed(message, TOUCH_SLOP_THRESHOLD);
                // Keeps the parent from taking the gesture and turns refresh off until the gesture
                // is judged.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (null != refreshController) {
                    refreshController.setRefreshEnable(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Squared offsets; their square root is compared with the system touch slop.
                float distX = (event.getX() - downX) * (event.getX() - downX);
                float distY = (event.getY() - downY) * (event.getY() - downY);
                ViewConfiguration config = ViewConfiguration.get(getContext());
                boolean shouldClickEvent = Math.sqrt(distX + distY) <= config.getScaledTouchSlop();
                if (!shouldClickEvent) {
                    touchHandler.removeMessages(TOUCH_STATUS_LONG_PRESS);
                    // Fixed at the first move beyond the slop, so the gesture type is chosen once.
                    // At 300ms or more after down, the selection follows the finger; sooner, it is
                    // a swipe, and the parent may take over again with refresh back on.
                    if (longPressTime == 0) {
                        longPressTime = System.currentTimeMillis();
                    }
                    if (longPressTime - downTime >= TOUCH_SLOP_THRESHOLD) {
                        //长按移动
                        selectByX(event.getX());
                    } else {
                        //滑动
                        getParent().requestDisallowInterceptTouchEvent(false);
                        if (refreshController != null) {
                            refreshController.setRefreshEnable(true);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                resetTouchState();
                break;
            default:
                break;
        }
        MethodTrace.end(43550);
        // Always consumes the event so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Clears data and selection; showHighlight is left as is, but drawHighlight returns early
     * while selectedColumn is -1.
     */
    public final void resetData() {
        MethodTrace.begin(43662);
        unit = "";
        axisTexts.clear();
        selectedColumn = -1;
        firstRecHeights.clear();
        secondRecHeights.clear();
        firstRecValues.clear();
        secondRecValues.clear();
        MethodTrace.end(43662);
    }

    /**
     * Zeroed times mark the next gesture as undecided; refresh is turned back on at the end of
     * every gesture.
     */
    public final void resetTouchState() {
        downX = 0;
        downY = 0;
        downTime = 0;
        longPressTime = 0;
        if (null != refreshController) {
            refreshController.setRefreshEnable(true);
        }
    }

    public HistogramView setAxisTexts(String[] arrayOfString) {
        MethodTrace.begin(43404);
        if (arrayOfString == null) {
            TPLog.e(TAG, "axis text is null!");
            MethodTrace.end(43404);
            return this;
        }
        // Only logs. Example: 30 columns, offset 2, groupSize 7 expects at least (30 - 2) / 7 = 4
        // texts.
        if (arrayOfString.length < (columnCount - groupOffset) / groupSize) {
            TPLog.w(TAG, "set group and column info before set axis text!");
        }
        axisTexts.clear();
        // The strings are copied into axisTexts, so later changes to the array do not reach the
        // chart.
        axisTexts.addAll(Arrays.asList(arrayOfString));
        MethodTrace.end(43404);
        return this;
    }

    public HistogramView setFirstRecValues(int[] arrayOfInt, int columnSpacing) {
        MethodTrace.begin(43418);
        if (arrayOfInt == null || arrayOfInt.length == 0) {
            TPLog.e(TAG, "rec info is null!");
            MethodTrace.end(43418);
            return this;
        }
        if (arrayOfInt.length != columnCount) {
            TPLog.w(TAG, "set column num before set rec info!");
        }
        firstRecValues.clear();
        for (int i : arrayOfInt) {
            firstRecValues.add(i);
        }
        // Replaces the spacing read from attributes; the int is used directly as pixels in
        // drawFirstRecs.
        this.columnSpacing = columnSpacing;
        refreshData(firstRecValues, secondRecValues);
        MethodTrace.end(43418);
        return this;
    }

    /**
     * Callbacks, each given a column index: texts for the highlight box, per-column visibility of
     * each highlight consulted by selectColumn, and a column override used when a finger lifts.
     */
    public interface LabelProvider {

        /**
         * 第一组高亮条底部标签
         */
        String getBottomLabel(int col);

        /**
         * 第二组高亮条底部标签
         */
        String getSecondBottomLabel(int col);

        /**
         * 第二组高亮条顶部标签
         */
        String getSecondTopLabel(int col);

        /**
         * 第一组高亮是否展示
         */
        boolean isFirstHighlightShown(HistogramView view, int col);

        /**
         * 抬起手指时要选中的列，-1 表示按坐标选中
         */
        int getTouchedColumn(HistogramView view, int col);

        /**
         * 第一组高亮条顶部标签
         */
        String getTopLabel(int col);

        /**
         * 第二组高亮是否展示
         */
        boolean isSecondHighlightShown(HistogramView view, int col);
    }

    public HistogramView setColumnCountAndReset(int columnCount) {
        MethodTrace.begin(43388);
        // An unchanged count keeps the data; otherwise all data is cleared because the old values
        // no longer match one per column.
        if (this.columnCount == columnCount) {
            MethodTrace.end(43388);
            return this;
        }
        this.columnCount = columnCount;
        resetData();
        MethodTrace.end(43388);
        return this;
    }

    /**
     * Takes the size first, then the offset; both feed isLabeledColumn.
     */
    public HistogramView setGroupLayout(int layoutSize, int layoutOffset) {
        this.groupOffset = layoutOffset;
        this.groupSize = layoutSize;
        return this;
    }

    public HistogramView setHighlightColors(int startColor, int endColor) {
        highlightStartColor = startColor;
        highlightEndColor = endColor;
        return this;
    }

    public HistogramView setLabelProvider(LabelProvider labelProvider) {
        this.labelProvider = labelProvider;
        return this;
    }

    public HistogramView selectColumn(boolean select, int column) {
        MethodTrace.begin(43482);
        if (select) {
            // Selecting -1 does nothing and keeps the current highlight state.
            if (column == -1) {
                MethodTrace.end(43482);
                return this;
            }
            if (null != labelProvider) {
                // Without a provider, the highlight flags keep their previous values; the second
                // one is allowed only while the second series is shown.
                firstHighlighted = labelProvider.isFirstHighlightShown(this, column);
                secondHighlighted = labelProvider.isSecondHighlightShown(HistogramView.this, column) && showSecondRec;
            }
            selectedColumn = column;
        } else {
            selectedColumn = -1;
        }
        // Does not invalidate; callers chain invalidate() on the returned view.
        showHighlight = select;
        MethodTrace.end(43482);
        return this;
    }

    public HistogramView setFirstRecColor(int firstRecColor) {
        // Used only while firstGradientEnabled is false, and applied at the next draw.
        this.firstRecColor = firstRecColor;
        return this;
    }

    public HistogramView setRefreshController(RefreshController controller) {
        this.refreshController = controller;
        return this;
    }

    /**
     * Told false when a finger goes down, and true again on a swipe, on up and on cancel.
     */
    public interface RefreshController {
        void setRefreshEnable(boolean refreshEnable);
    }

    public int getColumnIndex() {
        // -1 when no column is selected.
        return selectedColumn;
    }

    static {
        MethodTrace.begin(44131);
        // Used as the tag for every log call in the class.
        TAG = HistogramView.class.getSimpleName();
        MethodTrace.end(44131);
    }
}
