/*
 * Draws a horizontal recording timeline that covers one day or several consecutive days, together
 * with scale ticks and time labels. Time is measured in seconds from the start of the axis. The
 * drawable width, ValidLength, is the measured width scaled by ZoomRatio with BlankWidth removed
 * from each side, and secondsToPixel and pixelToSeconds map between seconds and pixels over that
 * width. Callers pass in lists of {start, end} second pairs for recordings and detected events,
 * and onDraw paints them as coloured bands, either in one shared band or in stacked per-axis
 * bands. Changing the zoom or RecordDays rebuilds TimeLabels and requests a layout, so
 * measurement, onSizeChanged and then the layout listener run again in that order.
 */
package com.jaltatia.tpplayimplement.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import app.motor.ArrayResIds;
import app.res.ColorRes;
import app.resources5.StyleableRes;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.util.TPTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Formatter;

import androidx.core.content.ContextCompat;
import tracelog.MethodTrace;

public class TimeAxisScaleView extends View {
    public static final String TAG;
    /**
     * Called from onLayout after every layout pass, which follows each zoom or day-count change,
     * so the owner can re-sync scrolling or overlays to the new width.
     */
    public ScaleViewListener ScaleListener = null;
    public Paint AxisLinePaint;
    public Paint HourTextPaint;
    public Paint DateTextPaint;
    public float ZoomRatio;
    /**
     * Key into the Multi* sparse arrays that is drawn when SingleSelectedStyle is on; the default
     * of -1 matches no key unless a caller stores one, so nothing is drawn.
     */
    public int SelectedTimeIndex = -1;
    /**
     * Zoom bounds that setZoomRatio clamps to; a zoom of 1 fits the whole span into the unzoomed
     * measured width.
     */
    public float MaxZoomRatio = 96.0f;
    public float MinZoomRatio = 1.0f;
    /**
     * ViewWidth and ViewHeight come from onSizeChanged. ValidLength is the width minus 2 *
     * BlankWidth and is the pixel span that every seconds/pixel conversion divides by.
     */
    public int ViewWidth;
    public int ViewHeight;
    public int ValidLength;
    public int HourTextSize;
    public float DateTextHeight;
    public int TopMargin;
    public int BottomMargin;
    public Paint BackgroundPaint;
    public Paint RecordPaint;
    public Paint MotionPaint;
    public Paint HumanPaint;
    public Paint CarPaint;
    public Paint AovPaint;
    public Paint LowFpsPaint;
    public Paint PersonPaint;
    public Paint PetPaint;
    public int BaseHeight;
    /**
     * Each int[] is {startSecond, endSecond} measured from the axis start; missing elements are
     * read as 0 by the draw helpers.
     */
    public ArrayList<int[]> RecordTimes;
    public ArrayList<int[]> MotionTimes;
    public ArrayList<int[]> HumanTimes;
    public ArrayList<int[]> CarTimes;
    public ArrayList<int[]> AovTimes;
    public ArrayList<int[]> LowFpsTimes;
    public ArrayList<int[]> PersonTimes;
    public ArrayList<int[]> PetTimes;
    /**
     * One day in seconds, {0, 86400}; onDraw multiplies its end by RecordDays to size the
     * background band.
     */
    public static final int[] FULL_DAY_RANGE;
    public static final int TEXT_GAP;
    /**
     * TickSizes holds tick lengths in dp, indexed by tier, and is chosen for portrait or landscape
     * only once, at construction. Breakpoints holds the zoom thresholds. SegmentSizes and
     * ZoomSteps hold the per-day tick and label counts, one per zoom band.
     */
    public int[] TickSizes;
    public String[] AxisLabels;
    public int[] Breakpoints;
    public int[] ZoomSteps;
    public int[] SegmentSizes;
    public float HourTextHeight;
    public ArrayList<String> TimeLabels;
    /**
     * Vertical offset of the hour labels below the top of the ticks, in pixels.
     */
    public int LabelOffset;
    /**
     * When true, onDraw draws the Multi* arrays instead of the single-axis lists.
     */
    public boolean MultiMode;
    public int MultiAxisCount; // 总轴数
    public int MiddleMargin; // 中间距（上下轴的间距）
    public SparseArray<ArrayList<int[]>> MultiRecordTimes;
    public SparseArray<ArrayList<int[]>> MultiMotionTimes;
    public SparseArray<ArrayList<int[]>> MultiHumanTimes;
    public SparseArray<ArrayList<int[]>> MultiCarTimes;
    public SparseArray<ArrayList<int[]>> MultiAovTimes;
    public SparseArray<ArrayList<int[]>> MultiLowFpsTimes;
    /**
     * Number of days the axis spans; it scales the seconds range, the label count, the tick count
     * and MaxWidth.
     */
    public int RecordDays;
    public boolean SingleSelectedStyle;
    public int DateTextSize;
    /**
     * Epoch seconds of the axis start; onDraw adds it to a tick's seconds offset to format the
     * date shown above each 00:00 label.
     */
    public long ReferenceDayInSeconds;
    public boolean ShowTimeAxis;
    public int MaxWidth;
    /**
     * Only used when two axes are shown in landscape: it picks which of the two bands takes an
     * extra 7dp of height from the other.
     */
    public boolean FirstIndex;
    /**
     * Horizontal margin in pixels on each side of the timeline; measureWidth adds it twice and
     * every x coordinate is shifted by it.
     */
    public int BlankWidth;

    static {
        // TEXT_GAP needs BaseApplication.instance to exist when this class is first loaded,
        // because dp2px is given that context here.
        MethodTrace.enter(51759);
        TAG = TimeAxisScaleView.class.getSimpleName();
        TEXT_GAP = TPScreenUtils.dp2px(4, BaseApplication.instance);
        FULL_DAY_RANGE = new int[]{0, 24 * 60 * 60};
        MethodTrace.exit(51759);
    }

    public boolean isShowTimeAxis() {
        return ShowTimeAxis;
    }

    /**
     * Single callback that onLayout fires after each layout pass.
     */
    public interface ScaleViewListener {
        void onLayoutChanged();
    }

    /**
     * Both constructors read the XML attributes, so the view is meant to be inflated from layout
     * or built with an AttributeSet.
     */
    public TimeAxisScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(50574);
        initAttributes(context, attrs);
        MethodTrace.exit(50574);
    }

    public TimeAxisScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(50586);
        initAttributes(context, attrs);
        MethodTrace.exit(50586);
    }

    /**
     * The resource arrays must be loaded before the setZoomRatio call at the end, because that
     * call builds TimeLabels from Breakpoints and ZoomSteps. Each colour and size can be
     * overridden by a styled attribute and otherwise falls back to a colour resource or a fixed dp
     * value.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        MethodTrace.enter(50709);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.TimeAxisScaleView);

        // Breakpoints, SegmentSizes and ZoomSteps are read in parallel by index, so the arrays
        // have to be kept aligned. getTickLength also reads Breakpoints up to index 8.
        SegmentSizes = context.getResources().getIntArray(ArrayResIds.time_axis_segment_sizes);
        Breakpoints = context.getResources().getIntArray(ArrayResIds.time_axis_zoom_breakpoints);
        // Orientation is checked only here, so the landscape tick lengths stay in use only if the
        // view is recreated on rotation.
        if (TPScreenUtils.isLandscape(context)) {
            TickSizes = context.getResources().getIntArray(ArrayResIds.time_axis_tick_sizes_land);
        } else {
            TickSizes = context.getResources().getIntArray(ArrayResIds.time_axis_tick_sizes);
        }
        AxisLabels = context.getResources().getStringArray(ArrayResIds.time_axis_labels);
        ZoomSteps = context.getResources().getIntArray(ArrayResIds.time_axis_zoom_steps);
        ZoomRatio = 1f;

        AxisLinePaint = new Paint();
        int axisLineColor = typedArray.getColor(StyleableRes.TimeAxisScaleView_axisLineColor,
                ContextCompat.getColor(context, ColorRes.time_axis_scale_color));
        AxisLinePaint.setColor(axisLineColor);
        int axisLineWidth = typedArray.getDimensionPixelOffset(StyleableRes.TimeAxisScaleView_axisLineWidth,
                TPScreenUtils.dp2px(1, context));
        AxisLinePaint.setStrokeWidth(axisLineWidth);

        HourTextPaint = new Paint();
        int hourTextColor = typedArray.getColor(StyleableRes.TimeAxisScaleView_hourTextColor,
                ContextCompat.getColor(context, ColorRes.time_axis_scale_color));
        HourTextPaint.setColor(hourTextColor);
        HourTextSize = typedArray.getDimensionPixelOffset(StyleableRes.TimeAxisScaleView_hourTextSize,
                TPScreenUtils.dp2px(9, context));
        HourTextPaint.setTextSize(HourTextSize);
        HourTextPaint.setAntiAlias(true);
        // Full line height, descent minus ascent (ascent is negative), used to centre the hour
        // labels vertically.
        HourTextHeight = HourTextPaint.getFontMetrics().descent - HourTextPaint.getFontMetrics().ascent;

        DateTextPaint = new Paint();
        int dateTextColor = typedArray.getColor(StyleableRes.TimeAxisScaleView_dateTextColor,
                ContextCompat.getColor(context, ColorRes.time_axis_scale_color));
        DateTextPaint.setColor(dateTextColor);
        DateTextSize = typedArray.getDimensionPixelOffset(StyleableRes.TimeAxisScaleView_dateTextSize,
                TPScreenUtils.dp2px(14, context));
        DateTextPaint.setTextSize(DateTextSize);
        DateTextPaint.setAntiAlias(true);
        DateTextHeight = DateTextPaint.getFontMetrics().descent - DateTextPaint.getFontMetrics().ascent;

        // These margins inset the record band from the padding at the top and bottom;
        // getRecordAreaTop and getRecordAreaBottom report the same edges.
        TopMargin = typedArray.getDimensionPixelOffset(StyleableRes.TimeAxisScaleView_recordAreaMarginTop, 0);
        BottomMargin = typedArray.getDimensionPixelOffset(StyleableRes.TimeAxisScaleView_recordAreaMarginBottom, 0);

        BackgroundPaint = new Paint();
        int backgroundColor = ContextCompat.getColor(context, ColorRes.time_axis_background);
        BackgroundPaint.setColor(backgroundColor);
        RecordPaint = new Paint();
        int recordColor = typedArray.getColor(StyleableRes.TimeAxisScaleView_recordColor,
                ContextCompat.getColor(context, ColorRes.time_axis_record));
        RecordPaint.setColor(recordColor);
        MotionPaint = new Paint();
        int motionColor = typedArray.getColor(StyleableRes.TimeAxisScaleView_motionColor,
                ContextCompat.getColor(context, ColorRes.time_axis_motion));
        MotionPaint.setColor(motionColor);

        HumanPaint = new Paint();
        int humanColor = typedArray.getColor(StyleableRes.TimeAxisScaleView_humanColor,
                ContextCompat.getColor(context, ColorRes.time_axis_human));
        HumanPaint.setColor(humanColor);
        CarPaint = new Paint();
        int carColor = typedArray.getColor(StyleableRes.TimeAxisScaleView_carColor,
                ContextCompat.getColor(context, ColorRes.time_axis_car));
        CarPaint.setColor(carColor);
        AovPaint = new Paint();
        int aovColor = typedArray.getColor(StyleableRes.TimeAxisScaleView_aovColor,
                ContextCompat.getColor(context, ColorRes.time_axis_aov));
        AovPaint.setColor(aovColor);
        LowFpsPaint = new Paint();
        int fpsColor = typedArray.getColor(StyleableRes.TimeAxisScaleView_lowFpsColor,
                ContextCompat.getColor(context, ColorRes.time_axis_low_fps));
        LowFpsPaint.setColor(fpsColor);
        PersonPaint = new Paint();
        int personColor = typedArray.getColor(StyleableRes.TimeAxisScaleView_personColor,
                ContextCompat.getColor(context, ColorRes.time_axis_person));
        PersonPaint.setColor(personColor);
        PetPaint = new Paint();
        int petColor = typedArray.getColor(StyleableRes.TimeAxisScaleView_petColor,
                ContextCompat.getColor(context, ColorRes.time_axis_pet));
        PetPaint.setColor(petColor);

        LabelOffset = typedArray.getDimensionPixelOffset(StyleableRes.TimeAxisScaleView_labelOffset,
                TPScreenUtils.dp2px(6, context));
        BaseHeight = typedArray.getDimensionPixelOffset(StyleableRes.TimeAxisScaleView_baseHeight,
                TPScreenUtils.sp2px(56, context));

        // RecordDays is read before MaxWidth and TimeLabels are computed, because both depend on
        // it.
        RecordDays = typedArray.getInt(StyleableRes.TimeAxisScaleView_recordDays, 1);

        // A multi-day axis is as wide as the layout's per-day content width times the number of
        // days; a single day uses a fixed 360dp.
        if (RecordDays > 1) {
            MaxWidth = RecordDelayTimeAxisLayout.contentWidth * RecordDays;
        } else {
            MaxWidth = TPScreenUtils.dp2px(360, context);
        }

        TimeLabels = new ArrayList<>();
        RecordTimes = new ArrayList<>();
        MotionTimes = new ArrayList<>();
        HumanTimes = new ArrayList<>();
        CarTimes = new ArrayList<>();
        AovTimes = new ArrayList<>();
        LowFpsTimes = new ArrayList<>();
        PersonTimes = new ArrayList<>();
        PetTimes = new ArrayList<>();
        MultiRecordTimes = new SparseArray<>();
        MultiMotionTimes = new SparseArray<>();
        MultiHumanTimes = new SparseArray<>();
        MultiCarTimes = new SparseArray<>();
        MultiAovTimes = new SparseArray<>();
        MultiLowFpsTimes = new SparseArray<>();
        FirstIndex = true;
        // Clamps the initial zoom of 1, builds the first TimeLabels and requests a layout.
        setZoomRatio(ZoomRatio);

        // Recycled only after all attribute reads, since a TypedArray can't be used once it has
        // been recycled.
        typedArray.recycle();
        MethodTrace.exit(50709);
    }

    /**
     * Adds the hour text size to BaseHeight, and on multi-day axes also adds the date text size
     * plus TEXT_GAP for the date row. For example, BaseHeight 168, text size 27 and one day give
     * (int)(195 + 0.5) = 195, which is then raised to the minimum height if that is larger.
     */
    private int getSuggestedHeight() {
        MethodTrace.enter(50802);
        float dateTextSize = 0f;
        if (RecordDays > 1) {
            dateTextSize = DateTextPaint.getTextSize() + TEXT_GAP;
        }
        int height = (int) (BaseHeight + HourTextPaint.getTextSize() + dateTextSize + 0.5);

        // Takes the larger of the computed height and the minimum height.
        int result = Math.max(getMinimumHeight(), height);
        MethodTrace.exit(50802);
        return result;
    }

    /**
     * EXACTLY keeps the parent's size. AT_MOST and UNSPECIFIED both use the suggested height,
     * capped by the spec size.
     */
    public final int measureHeight(int measureSpec) {
        MethodTrace.enter(50782);
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // match_parent or fixed size, e.g. 100dp
        } else {
            // wrap_content eg. 0-100dp
            specSize = Math.min(specSize, getSuggestedHeight());
        }
        MethodTrace.exit(50782);
        return specSize;
    }

    /**
     * The base width comes from the spec and MaxWidth, and is then multiplied by ZoomRatio so that
     * zooming widens the view rather than changing the scale inside a fixed width.
     */
    public final int measureWidth(int measureSpec) {
        MethodTrace.enter(50773);
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int result = 0;
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                TPLog.e(TAG, "UNSPECIFIED! please check axis view width mode!");
                result = MaxWidth;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(specSize, MaxWidth);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        // For example, a base of 720px at zoom 2 with BlankWidth 20 gives (int)(1440 + 0.5 + 40) =
        // 1480. onSizeChanged then subtracts the 40 again, leaving ValidLength 1440.
        result = (int) (result * ZoomRatio + 0.5 + BlankWidth * 2);
        MethodTrace.exit(50773);
        return result;
    }

    /**
     * 开启多轴
     */
    public void enableMultiAxis(int multiAxisCount, int middleMargin) {
        // Only sets the fields; the split-band drawing in onDraw reads them on the next draw, and
        // the caller triggers that draw.
        MultiMode = true;
        MultiAxisCount = multiAxisCount;
        MiddleMargin = middleMargin;
    }

    /**
     * Builds one label per label interval and then appends a final "24:00", so TimeLabels ends up
     * with getZoomIndex entries. Hour and minute are advanced by a step of minutes, with the
     * minute carried into the hour.
     */
    public final void updateTimeLabels() {
        MethodTrace.enter(50749);
        TimeLabels.clear();

        // index is the number of labels, so index - 1 is the number of intervals between them.
        int index = getZoomIndex(ZoomRatio);
        int duration = 1440 * RecordDays; // 总时长(分钟)
        int divider = index - 1;
        int step = duration / divider; // 步长(分钟)
        int hour = 0;
        int minute = 0;
        // With 13 labels over 3 days, the step is 4320 / 12 = 360 minutes, giving 00:00, 06:00,
        // 12:00, 18:00, then 00:00 again, and so on, followed by "24:00".
        for (int i = 0; i < divider; i++) {
            Formatter f = new Formatter();
            f.format("%02d:%02d", hour, minute);
            TimeLabels.add(f.toString());
            f.close();
            hour += (step / 60);
            minute += (step % 60);
            // For example, a 90-minute step gives 01:30 and then 02:60, which carries to 03:00.
            if (minute >= 60) {
                hour++;
                minute -= 60;
            }

            // Hours wrap to 00:00 only on multi-day axes. A one-day axis never reaches 24 inside
            // the loop, because the final label is added separately.
            if (RecordDays > 1) {
                if (hour >= 24) {
                    hour = 0;
                }
            }
        }
        TimeLabels.add("24:00");
        MethodTrace.exit(50749);
    }

    @Override
    public void onDraw(Canvas canvas) {
        MethodTrace.enter(50991);
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int paddingLeft = getPaddingLeft();
        int topMarginTop = paddingTop + TopMargin;

        // tickCount is the number of tick intervals across ValidLength; labelCount is the number
        // of labels and therefore the size of TimeLabels.
        int tickCount = getSegmentDuration(ZoomRatio);
        int labelCount = getZoomIndex(ZoomRatio);
        //绘制背景色
        drawVerticalSegment(canvas, BackgroundPaint, new int[]{0, FULL_DAY_RANGE[1] * RecordDays});
        // The background band covering the whole span has already been drawn. Segments are painted
        // in list order, so a later category covers an earlier one where they overlap: recordings
        // first, then motion, AOV, low FPS, car, human, person and pet.
        if (!MultiMode) {
            // 单轴模式
            for (int[] sec : RecordTimes) {
                drawVerticalSegment(canvas, RecordPaint, sec);
            }
            for (int[] sec : MotionTimes) {
                drawVerticalSegment(canvas, MotionPaint, sec);
            }
            for (int[] sec : AovTimes) {
                drawVerticalSegment(canvas, AovPaint, sec);
            }
            for (int[] sec : LowFpsTimes) {
                drawVerticalSegment(canvas, LowFpsPaint, sec);
            }
            for (int[] sec : CarTimes) {
                drawVerticalSegment(canvas, CarPaint, sec);
            }
            for (int[] sec : HumanTimes) {
                drawVerticalSegment(canvas, HumanPaint, sec);
            }
            for (int[] sec : PersonTimes) {
                drawVerticalSegment(canvas, PersonPaint, sec);
            }
            for (int[] sec : PetTimes) {
                drawVerticalSegment(canvas, PetPaint, sec);
            }
        } else {
            // The selected-axis style draws only the entry at SelectedTimeIndex of each array,
            // across the full record band; person and pet have no per-axis arrays.
            if (SingleSelectedStyle) {
                drawSegmentList(canvas, RecordPaint, MultiRecordTimes, SelectedTimeIndex);
                drawSegmentList(canvas, MotionPaint, MultiMotionTimes, SelectedTimeIndex);
                drawSegmentList(canvas, AovPaint, MultiAovTimes, SelectedTimeIndex);
                drawSegmentList(canvas, LowFpsPaint, MultiLowFpsTimes, SelectedTimeIndex);
                drawSegmentList(canvas, CarPaint, MultiCarTimes, SelectedTimeIndex);
                drawSegmentList(canvas, HumanPaint, MultiHumanTimes, SelectedTimeIndex);
            } else {
                // 多轴模式
                int totalHeight = ViewHeight - paddingTop - paddingBottom - TopMargin - BottomMargin;
                // Each axis gets an equal share of the band height. Axes are stacked by their key
                // with MiddleMargin between them: with a band of 200px, two axes and MiddleMargin
                // 10, key 1 starts 110px below the record area top.
                int axisHeight = totalHeight / MultiAxisCount;
                // The axis count follows the keys in MultiRecordTimes, and the other arrays are
                // matched to them by position i rather than by key, so all of them need their keys
                // in the same order.
                int axisCount = Math.min(MultiAxisCount, MultiRecordTimes.size());
                for (int i = 0; i < axisCount; i++) {
                    int index = MultiRecordTimes.keyAt(i);
                    int top = topMarginTop + axisHeight * index + MiddleMargin * index;
                    // In landscape with two axes, one band grows by 7dp and the other shrinks by
                    // 7dp. With FirstIndex true, axis 0's bottom moves down and axis 1's top moves
                    // down. With FirstIndex false, axis 0's bottom moves up and axis 1's top moves
                    // up.
                    if (MultiAxisCount == 2) {
                        if (TPScreenUtils.isLandscape(getContext()) && index == 1) {
                            if (FirstIndex) {
                                top += TPScreenUtils.dp2px(7, getContext());
                            } else {
                                top -= TPScreenUtils.dp2px(7, getContext());
                            }
                        }
                    }
                    int bottom = top + axisHeight;
                    if (MultiAxisCount == 2) {
                        if (TPScreenUtils.isLandscape(getContext())) {
                            if ((index == 0 && FirstIndex) || (index != 0 && !FirstIndex)) {
                                bottom += TPScreenUtils.dp2px(7, getContext());
                            } else {
                                bottom -= TPScreenUtils.dp2px(7, getContext());
                            }
                        }
                    }
                    if (i < MultiRecordTimes.size()) {
                        for (int[] sec : MultiRecordTimes.valueAt(i)) {
                            drawHorizontalSegment(canvas, RecordPaint, sec, top, bottom);
                        }
                    }
                    if (i < MultiMotionTimes.size()) {
                        for (int[] sec : MultiMotionTimes.valueAt(i)) {
                            drawHorizontalSegment(canvas, MotionPaint, sec, top, bottom);
                        }
                    }
                    if (i < MultiCarTimes.size()) {
                        for (int[] sec : MultiCarTimes.valueAt(i)) {
                            drawHorizontalSegment(canvas, CarPaint, sec, top, bottom);
                        }
                    }
                    if (i < MultiHumanTimes.size()) {
                        for (int[] sec : MultiHumanTimes.valueAt(i)) {
                            drawHorizontalSegment(canvas, HumanPaint, sec, top, bottom);
                        }
                    }
                    if (i < MultiAovTimes.size()) {
                        for (int[] sec : MultiAovTimes.valueAt(i)) {
                            drawHorizontalSegment(canvas, AovPaint, sec, top, bottom);
                        }
                    }
                    if (i < MultiLowFpsTimes.size()) {
                        for (int[] sec : MultiLowFpsTimes.valueAt(i)) {
                            drawHorizontalSegment(canvas, LowFpsPaint, sec, top, bottom);
                        }
                    }
                }
            }
        }

        // On multi-day axes, the ticks and labels are pushed down by the date text size to leave
        // room for the date row.
        float dateTextOffset = 0f;
        if (RecordDays > 1) {
            dateTextOffset = DateTextPaint.getTextSize();
        }

        for (int i = 0; i <= tickCount; i++) {
            int tickLength = getTickLength(ZoomRatio, i);
            // Tick i sits at i / tickCount of ValidLength, after the blank margin and padding; the
            // long product keeps i * ValidLength from overflowing int.
            int palX = (int) (BlankWidth + paddingLeft + (long) i * ValidLength / tickCount);
            canvas.drawLine(palX, paddingTop + dateTextOffset, palX,
                    paddingTop + tickLength + dateTextOffset, AxisLinePaint);
            // m is the number of ticks per label interval. For example, 96 ticks and 13 labels
            // give m = 8, and tick 96 takes TimeLabels[12]. Labels line up with TimeLabels only
            // when tickCount is a multiple of labelCount - 1.
            int m = tickCount / (labelCount - 1);
            if (i % m == 0) {
                String timeText = TimeLabels.get(i / m);
                // Labels are centred horizontally on their tick and placed below it by
                // LabelOffset, half the text height and 4dp.
                float hourTextWidth = HourTextPaint.measureText(timeText);
                canvas.drawText(timeText, palX - hourTextWidth / 2,
                        paddingTop + LabelOffset + HourTextHeight / 2 + dateTextOffset + TPScreenUtils.dp2px(4), HourTextPaint);

                if (RecordDays > 1) {
                    // A date is drawn only at day boundaries, whose labels read 00:00 because
                    // updateTimeLabels wraps the hours, and it starts at the tick's x rather than
                    // being centred on it.
                    if ("00:00".equals(timeText)) {
                        SimpleDateFormat simpleDateFormat = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy-MM-dd");
                        // palX includes BlankWidth and padding, which are removed before the
                        // seconds offset is taken; the sum is converted to milliseconds for the
                        // GMT-zoned formatter.
                        canvas.drawText(simpleDateFormat.format((ReferenceDayInSeconds + pixelToSeconds(palX - BlankWidth - paddingLeft)) * 1000),
                                palX, paddingTop + DateTextHeight / 2, DateTextPaint);
                    }
                }
            }
        }
        MethodTrace.exit(50991);
    }

    public float getZoomRatio() {
        return ZoomRatio;
    }

    /**
     * Multiplies the current zoom by a pinch factor, so repeated gestures compound, and
     * setZoomRatio keeps the result within the bounds.
     */
    public void setZoomScale(float scale) {
        MethodTrace.enter(50729);
        setZoomRatio(ZoomRatio * scale);
        MethodTrace.exit(50729);
    }

    /**
     * Clamps to [MinZoomRatio, MaxZoomRatio]; for example, 1.5 applied to a zoom of 64 with a
     * maximum of 96 gives 96. Then it rebuilds the labels for the new zoom band and requests a
     * layout, so measureWidth applies the new factor.
     */
    public void setZoomRatio(float zoomRatio) {
        MethodTrace.enter(50731);
        this.ZoomRatio = Math.max(MinZoomRatio, zoomRatio);
        this.ZoomRatio = Math.min(MaxZoomRatio, this.ZoomRatio);
        updateTimeLabels();
        requestLayout();
        MethodTrace.exit(50731);
    }

    /**
     * Zooms so that the seconds from startTime to endTime span the unzoomed width.
     */
    public void scaleTo(int startTime, int endTime) {
        // For example, startTime 3600 and endTime 7200 on a one-day axis ask for 86400 / 3600 = 24
        // before clamping. An empty or reversed range is ignored.
        if (endTime > startTime) {
            setZoomRatio(24f * 60 * 60 * RecordDays / (endTime - startTime));
        }
    }

    /**
     * Picks a tick length tier from the zoom band and the tick's position, and returns it
     * converted from dp to pixels. In each band, ticks at coarser multiples get lower TickSizes
     * indices: for example, every 4th tick gets tier 0, other even ticks tier 1 and odd ticks tier
     * 2.
     */
    public int getTickLength(float zoom, int index) {
        MethodTrace.enter(51249);
        int tickLength;
        if (zoom < Breakpoints[2]) {
            tickLength = TickSizes[0];
        } else if (zoom < Breakpoints[3]) {
            if (index % 2 == 0) {
                tickLength = TickSizes[0];
            } else {
                tickLength = TickSizes[1];
            }
        } else if (zoom < Breakpoints[4]) {
            if (index % 4 == 0) {
                tickLength = TickSizes[0];
            } else if (index % 2 == 0) {
                tickLength = TickSizes[1];
            } else {
                tickLength = TickSizes[2];
            }
        } else if (zoom < Breakpoints[5]) {
            if (index % 12 == 0) {
                tickLength = TickSizes[0];
            } else if (index % 6 == 0) {
                tickLength = TickSizes[1];
            } else if (index % 3 == 0) {
                tickLength = TickSizes[2];
            } else {
                tickLength = TickSizes[3];
            }
        } else if (zoom < Breakpoints[8]) {
            if (index % 60 == 0) {
                tickLength = TickSizes[0];
            } else if (index % 30 == 0) {
                tickLength = TickSizes[1];
            } else if (index % 15 == 0) {
                tickLength = TickSizes[2];
            } else if (index % 5 == 0) {
                tickLength = TickSizes[3];
            } else {
                tickLength = TickSizes[4];
            }
        } else {
            // At the highest zooms, step / RecordDays is the number of ticks per day, so index *
            // 1440 / (step / RecordDays) is the tick's offset in whole minutes. For example, with
            // 2880 ticks a day each tick is 30 seconds: index 3 is not on a whole minute and gets
            // tier 4, index 2 is minute 1 and gets tier 3, and index 120 is minute 60 and gets
            // tier 0.
            int step = getSegmentDuration(zoom);
            if (index * 24 * 60 % (step / RecordDays) != 0) {
                tickLength = TickSizes[4];
            } else {
                int d = index * 24 * 60 / (step / RecordDays);
                if (d % 60 == 0) {
                    tickLength = TickSizes[0];
                } else if (d % 30 == 0) {
                    tickLength = TickSizes[1];
                } else if (d % 5 == 0) {
                    tickLength = TickSizes[2];
                } else {
                    tickLength = TickSizes[3];
                }
            }
        }
        tickLength = TPScreenUtils.dp2px(tickLength, getContext());
        MethodTrace.exit(51249);
        return tickLength;
    }

    /**
     * Returns the tick count for the first zoom band whose upper breakpoint is above zoomRatio,
     * times RecordDays, so each day keeps the same density. Breakpoints[0] is never compared, and
     * zooms past the last breakpoint use the last band.
     */
    public int getSegmentDuration(float zoomRatio) {
        for (int i = 1; i < Breakpoints.length; i++) {
            if (zoomRatio < Breakpoints[i]) {
                return SegmentSizes[i - 1] * RecordDays;
            }
        }
        return SegmentSizes[Breakpoints.length - 1] * RecordDays;
    }

    /**
     * Uses the same band choice as getSegmentDuration. Each day adds ZoomSteps - 1 intervals, and
     * one more label closes the span: a step count of 5 over 3 days gives (5 - 1) * 3 + 1 = 13
     * labels.
     */
    public int getZoomIndex(float zoomRatio) {
        for (int i = 1; i < Breakpoints.length; i++) {
            if (zoomRatio < Breakpoints[i]) {
                return (ZoomSteps[i - 1] - 1) * RecordDays + 1;
            }
        }
        return (ZoomSteps[Breakpoints.length - 1] - 1) * RecordDays + 1;
    }

    /**
     * Notifies the listener on every layout pass, whether or not the bounds changed.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        MethodTrace.enter(51050);
        super.onLayout(changed, left, top, right, bottom);
        if (ScaleListener != null) {
            ScaleListener.onLayoutChanged();
        }
        MethodTrace.exit(51050);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(50754);
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        MethodTrace.exit(50754);
    }

    @Override
    public void onSizeChanged(int w, int h, int ow, int oh) {
        MethodTrace.enter(50812);
        super.onSizeChanged(w, h, ow, oh);
        this.ViewWidth = w;
        this.ViewHeight = h;
        // After a zoom, w already includes both blank margins, so ValidLength is the zoomed
        // drawable width.
        this.ValidLength = w - BlankWidth * 2;
        MethodTrace.exit(50812);
    }

    public int pixelToSeconds(int coordinatePixel) {
        MethodTrace.enter(51156);
        // Scales the pixel offset to seconds; the long math keeps pixel * seconds from
        // overflowing. For example, pixel 720 of 1440 on one day gives 720 * 86400 / 1440 = 43200.
        // It returns 0 before the first size change, when ValidLength is 0.
        int result = ValidLength == 0 ? 0 : (int) ((long) coordinatePixel * 24 * 60 * 60 * RecordDays / ValidLength);
        // The result is clamped to the axis span, so pixels in the margins or past the end map to
        // the first or last second.
        result = Math.max(result, 0);
        result = Math.min(result, 24 * 60 * 60 * RecordDays);
        MethodTrace.exit(51156);
        return result;
    }

    public int secondsToPixel(int seconds) {
        MethodTrace.enter(51163);
        // The inverse of pixelToSeconds, truncated: 43200s on a 1440px one-day axis gives 720. The
        // multiplication is done first, in long, to keep precision.
        int result = (int) ((long) seconds * ValidLength / 24 / 60 / 60 / RecordDays);
        result = Math.max(result, 0);
        // Clamped to the drawable width, so out-of-range seconds are drawn at the edges.
        result = Math.min(result, ValidLength);
        MethodTrace.exit(51163);
        return result;
    }

    /**
     * 画水平分段(目前为时间段多轴使用)
     */
    public final void drawHorizontalSegment(Canvas canvas, Paint paint, int[] position, int top, int bottom) {
        // x comes from the segment's seconds as for drawVerticalSegment, while y uses the band
        // passed in for one axis.
        MethodTrace.enter(51035);
        int pL = getPaddingLeft();
        int start = position.length > 0 ? position[0] : 0;
        int end = position.length > 1 ? position[1] : 0;
        canvas.drawRect(pL + secondsToPixel(start) + BlankWidth, top, pL + BlankWidth + secondsToPixel(end), bottom, paint);
        MethodTrace.exit(51035);
    }

    public final void drawVerticalSegment(Canvas canvas, Paint paint, int[] position) {
        MethodTrace.enter(51016);
        int pT = getPaddingTop();
        int pB = getPaddingBottom();
        int pL = getPaddingLeft();
        int topMarginTop = pT + TopMargin;
        int topMarginBottom = ViewHeight - pB - BottomMargin;

        // Fills a rectangle from the start to the end second, spanning the full record band
        // between the top and bottom margins.
        int start = position.length > 0 ? position[0] : 0;
        int end = position.length > 1 ? position[1] : 0;
        canvas.drawRect(pL + secondsToPixel(start) + BlankWidth, topMarginTop, pL + BlankWidth + secondsToPixel(end), topMarginBottom, paint);
        MethodTrace.exit(51016);
    }

    public final void drawSegmentList(Canvas canvas, Paint paint, SparseArray<ArrayList<int[]>> list, int index) {
        MethodTrace.enter(51045);
        // A key that isn't present returns null, and nothing is drawn for this category.
        ArrayList<int[]> items = list.get(index);
        if (items != null) {
            for (int[] sec : items) {
                drawVerticalSegment(canvas, paint, sec);
            }
        }
        MethodTrace.exit(51045);
    }

    /**
     * 获取时间轴上边距Y值
     */
    public int getRecordAreaTop() {
        // Same top edge that drawVerticalSegment uses for the record band.
        MethodTrace.enter(51096);
        int result = getPaddingTop() + TopMargin;
        MethodTrace.exit(51096);
        return result;
    }

    /**
     * 获取时间轴下边距Y值
     */
    public int getRecordAreaBottom() {
        MethodTrace.enter(51099);
        // Valid only after onSizeChanged has set ViewHeight; it is the same bottom edge the bands
        // are drawn to.
        int result = ViewHeight - getPaddingBottom() - BottomMargin;
        MethodTrace.exit(51099);
        return result;
    }

    /**
     * 获取时间轴下边距高度
     */
    public int getRecordAreaMarginBottom() {
        MethodTrace.enter(51103);
        int result = getPaddingBottom() + BottomMargin;
        MethodTrace.exit(51103);
        return result;
    }

    /**
     * 获取上下时间轴时间轴间距
     */
    public int getRecordAreaMarginMiddle() {
        return MiddleMargin;
    }

    public float getMaxZoomRatio() {
        return MaxZoomRatio;
    }

    public float getMinZoomRatio() {
        return MinZoomRatio;
    }

    /**
     * The new bounds apply from the next setZoomRatio or setZoomScale call; the current zoom is
     * not re-clamped here.
     */
    public void setMaxZoomRatio(float maxZoomRatio) {
        MaxZoomRatio = maxZoomRatio;
    }

    public void setMinZoomRatio(float minZoomRatio) {
        MinZoomRatio = minZoomRatio;
    }

    public void setScaleViewListener(ScaleViewListener listener) {
        ScaleListener = listener;
    }

    /**
     * Each category setter stores the caller's list itself rather than a copy, so later edits to
     * that list show up on the next draw.
     */
    public void setMotionDetectTimes(ArrayList<int[]> motionTimes) {
        MethodTrace.enter(51107);
        // The old list, unless the same one is passed again, is cleared before replacing the
        // reference, so a caller still holding it sees it emptied; null leaves the now-empty list
        // in place. The same applies to the other setters below.
        if (MotionTimes != motionTimes) MotionTimes.clear();
        if (motionTimes != null) {
            MotionTimes = motionTimes;
        }
        invalidate();
        MethodTrace.exit(51107);
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<int[]> getMotionDetectTimes() {
        return MotionTimes;
    }

    public void setHumanDetectTimes(ArrayList<int[]> humanTimes) {
        MethodTrace.enter(51065);
        if (HumanTimes != humanTimes) HumanTimes.clear();
        if (humanTimes != null) {
            HumanTimes = humanTimes;
        }
        invalidate();
        MethodTrace.exit(51065);
    }

    public ArrayList<int[]> getHumanDetectTimes() {
        return HumanTimes;
    }

    public void setCarDetectTimes(ArrayList<int[]> carTimes) {
        MethodTrace.enter(51071);
        if (CarTimes != carTimes) CarTimes.clear();
        if (carTimes != null) {
            CarTimes = carTimes;
        }
        invalidate();
        MethodTrace.exit(51071);
    }

    public ArrayList<int[]> getCarDetectTimes() {
        return CarTimes;
    }

    public void setAOVDetectTimes(ArrayList<int[]> aovTimes) {
        MethodTrace.enter(51076);
        if (AovTimes != aovTimes) AovTimes.clear();
        if (aovTimes != null) {
            AovTimes = aovTimes;
        }
        invalidate();
        MethodTrace.exit(51076);
    }

    public ArrayList<int[]> getAOVDetectTimes() {
        return AovTimes;
    }

    public void setLowFPSDetectTimes(ArrayList<int[]> lowFPSDetectTimes) {
        MethodTrace.enter(51081);
        if (LowFpsTimes != lowFPSDetectTimes) LowFpsTimes.clear();
        if (lowFPSDetectTimes != null) {
            LowFpsTimes = lowFPSDetectTimes;
        }
        invalidate();
        MethodTrace.exit(51081);
    }

    public ArrayList<int[]> getLowFPSDetectTimes() {
        return LowFpsTimes;
    }

    public void setPersonDetectTimes(ArrayList<int[]> personTimes) {
        MethodTrace.enter(51085);
        if (PersonTimes != personTimes) PersonTimes.clear();
        if (personTimes != null) {
            PersonTimes = personTimes;
        }
        invalidate();
        MethodTrace.exit(51085);
    }

    public ArrayList<int[]> getPersonDetectTimes() {
        return PersonTimes;
    }

    public void setPetDetectTimes(ArrayList<int[]> petTimes) {
        MethodTrace.enter(51092);
        if (PetTimes != petTimes) PetTimes.clear();
        if (petTimes != null) {
            PetTimes = petTimes;
        }
        invalidate();
        MethodTrace.exit(51092);
    }

    public ArrayList<int[]> getPetDetectTimes() {
        return PetTimes;
    }

    public void setRecordTimes(ArrayList<int[]> recordTimes) {
        MethodTrace.enter(51060);
        if (RecordTimes != recordTimes) RecordTimes.clear();
        if (recordTimes != null) {
            RecordTimes = recordTimes;
        }

        invalidate();
        MethodTrace.exit(51060);
    }

    public ArrayList<int[]> getRecordTimes() {
        return RecordTimes;
    }

    /**
     * Sparse arrays are keyed by axis index. In split mode the keys of this array decide where
     * each axis is drawn and how many axes are drawn.
     */
    public void setMultiRecordTimes(SparseArray<ArrayList<int[]>> multiRecordTimes) {
        MethodTrace.enter(51110);
        if (MultiRecordTimes != multiRecordTimes) MultiRecordTimes.clear();
        if (multiRecordTimes != null) {
            MultiRecordTimes = multiRecordTimes;
        }
        invalidate();
        MethodTrace.exit(51110);
    }

    public void setMultiMotionDetectTimes(SparseArray<ArrayList<int[]>> multiMotionTimes) {
        MethodTrace.enter(51116);
        if (MultiMotionTimes != multiMotionTimes) MultiMotionTimes.clear();
        if (multiMotionTimes != null) {
            MultiMotionTimes = multiMotionTimes;
        }
        invalidate();
        MethodTrace.exit(51116);
    }

    public void setMultiHumanDetectTime(SparseArray<ArrayList<int[]>> multiHumanTimes) {
        MethodTrace.enter(51119);
        if (MultiHumanTimes != multiHumanTimes) MultiHumanTimes.clear();
        if (multiHumanTimes != null) {
            MultiHumanTimes = multiHumanTimes;
        }
        invalidate();
        MethodTrace.exit(51119);
    }

    public void setMultiCarDetectTime(SparseArray<ArrayList<int[]>> multiCarTimes) {
        MethodTrace.enter(51124);
        if (MultiCarTimes != multiCarTimes) MultiCarTimes.clear();
        if (multiCarTimes != null) {
            MultiCarTimes = multiCarTimes;
        }
        invalidate();
        MethodTrace.exit(51124);
    }

    public void setMultiAOVDetectTime(SparseArray<ArrayList<int[]>> multiAovTimes) {
        MethodTrace.enter(51131);
        if (MultiAovTimes != multiAovTimes) MultiAovTimes.clear();
        if (multiAovTimes != null) {
            MultiAovTimes = multiAovTimes;
        }
        invalidate();
        MethodTrace.exit(51131);
    }

    public void setMultiLowFPSDetectTime(SparseArray<ArrayList<int[]>> multiLowFpsTimes) {
        MethodTrace.enter(51134);
        if (MultiLowFpsTimes != multiLowFpsTimes) MultiLowFpsTimes.clear();
        if (multiLowFpsTimes != null) {
            MultiLowFpsTimes = multiLowFpsTimes;
        }
        invalidate();
        MethodTrace.exit(51134);
    }

    /**
     * Swaps which of the two landscape bands gets the extra 7dp, and redraws.
     */
    public void setFirstIndex(boolean firstIndex) {
        MethodTrace.enter(51148);
        FirstIndex = firstIndex;
        invalidate();
        MethodTrace.exit(51148);
    }

    /**
     * 选择的时间轴下标，默认为-1
     */
    public void setSelectedTimeAxis(int selectedTimeIndex) {
        MethodTrace.enter(51143);
        // Picks the key that onDraw reads from each Multi* array in the selected-axis style.
        SelectedTimeIndex = selectedTimeIndex;
        invalidate();
        MethodTrace.exit(51143);
    }

    /**
     * Stored without a redraw, so it takes effect on the next draw.
     */
    public void setSelectedSingleTimeStyle(boolean singleStyle) {
        SingleSelectedStyle = singleStyle;
    }

    public void setShowTimeAxis(boolean showTimeAxis) {
        MethodTrace.enter(51260);
        // Redraws only when the value actually changes.
        if (ShowTimeAxis != showTimeAxis) {
            ShowTimeAxis = showTimeAxis;
            invalidate();
        }
        MethodTrace.exit(51260);
    }

    /**
     * Changing the day count recomputes MaxWidth the same way the constructor does, rebuilds the
     * labels for the new number of days, and requests a layout. Setting the same value does
     * nothing.
     */
    public void setRecordDays(int recordDays) {
        MethodTrace.enter(50717);
        if (RecordDays == recordDays) {
            MethodTrace.exit(50717);
            return;
        }
        RecordDays = recordDays;
        if (RecordDays > 1) {
            MaxWidth = RecordDelayTimeAxisLayout.contentWidth * RecordDays;
        } else {
            MaxWidth = TPScreenUtils.dp2px(360, getContext());
        }
        updateTimeLabels();
        requestLayout();
        MethodTrace.exit(50717);
    }

    public int getRecordDays() {
        return RecordDays;
    }

    /**
     * Epoch seconds of the first day; onDraw reads it only for the date labels on multi-day axes.
     */
    public void setReferenceDayInSeconds(long referenceDayInSeconds) {
        ReferenceDayInSeconds = referenceDayInSeconds;
    }

    public long getReferenceDayInSeconds() {
        return ReferenceDayInSeconds;
    }

    /**
     * No layout is requested here, so the margin takes effect at the next measure and size change.
     */
    public void setBlankWidth(int blankWidth) {
        BlankWidth = blankWidth;
    }

    /**
     * The zoomed drawable width without the blank margins; it is 0 until the first size change.
     */
    public int getValidLength() {
        return ValidLength;
    }

    /** The colour the recorded stretches are drawn in (a page's own record colour). */
    public void setRecordTimeColor(int recordColor) {
        // Updates the shared record paint, which is used in every drawing mode, and redraws.
        RecordPaint.setColor(recordColor);
        invalidate();
    }

    /** The colour of the axis's background band. */
    public void setTimeAxisBackgroundColor(int backgroundColor) {
        BackgroundPaint.setColor(backgroundColor);
        invalidate();
    }
}
