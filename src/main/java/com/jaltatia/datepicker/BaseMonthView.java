/*
 * Draws one month of a date picker as a grid of day cells under a title header, and turns touches
 * and accessibility actions on those cells into day-click callbacks. A caller configures the view
 * through setMonthParams, which fixes the month, the column of the 1st, the row count and the
 * week-highlight records that subclasses read while drawing. onMeasure, onDraw and the hit-testing
 * methods all derive cell positions from the same width, padding, row height and findDayOffset
 * values. Subclasses draw each day through drawMonthDay, which drawMonthNums calls once per day
 * with the cell's box and, for view types 1 and 2, row-run data. An inner ExploreByTouchHelper
 * exposes each day as a virtual view whose id is the day number, reusing the same grid math for
 * bounds and hit testing.
 */
package com.jaltatia.datepicker;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import tracelog.MethodTrace;

import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A month in which the date is shown.
 */
public abstract class BaseMonthView extends View {

    // Desired day cell separator width;
    protected static int DAY_SEPARATOR_WIDTH = 2;
    // Font size
    protected static int MINI_DAY_NUMBER_TEXT_SIZE;
    /**
     * Like the other static sizes here, this is filled from resources in every constructor, so all
     * instances share whatever value the most recently built view read, including the
     * orientation-specific header height and circle size.
     */
    protected static int MONTH_LABEL_TEXT_SIZE;
    protected static int MONTH_DAY_LABEL_TEXT_SIZE;
    protected static int MONTH_HEADER_SIZE;
    protected static int DAY_SELECTED_CIRCLE_SIZE;
    // The selected day of month.
    protected BaseMonthAdapter.CalendarDay mSelectedDay = null;
    /**
     * These six records form two sets, one for the selectable week and one for the week holding
     * today; updateSupportWeeks fills them through the setSupport helpers, which create each
     * record on first use and then update it in place, with -1 fields meaning unset.
     */
    protected BaseMonthAdapter.CalendarDay mSupportSelectWeekStartDay = null; //用来设置支持选择的星期的起始日，-1表示没有可选
    protected BaseMonthAdapter.CalendarDay mSupportSelectWeekDay = null; //用来设置支持选择的星期，-1表示没有可选
    protected BaseMonthAdapter.CalendarDay mSupportSelectWeekSunday = null; //用来设置支持选择的星期，-1表示没有可选
    protected BaseMonthAdapter.CalendarDay mSupportTodayWeekStartDay = null; //用来标识当天是哪个星期的
    protected BaseMonthAdapter.CalendarDay mSupportTodayWeekDay = null; //用来标识当天是哪个星期的
    protected BaseMonthAdapter.CalendarDay mSupportTodayWeekSunday = null; //用来标识当天是哪个星期的
    // 在竖屏的时候 last month 是6行
    protected boolean mIsLastMonth = false;
    // 第一列和最后一列两侧的padding
    protected int mEdgePadding = 5;
    /**
     * Month is the zero-based Calendar value; both are set by setMonthParams and used to tag
     * clicked days and to match today.
     */
    protected int mMonth;
    protected int mYear;
    // Optional listener for handling day click actions.
    protected OnDayClickListener mOnDayClickListener;
    protected AbstractDayMessageHandler mDayHasMessage;
    protected Paint mMonthTitlePaint;
    protected Paint mMonthDayLabelPaint;
    protected Paint mMonthNumPaint;
    protected Paint mMonthSegmentLinePaint;
    protected Paint mSelectedCirclePaint;
    protected Paint mTodayCirclePaint;
    protected Paint mMessageCirclePaint;
    protected Paint mSelcctedWeekPaint;
    protected int mMonthTitleColor;
    protected int mMonthDayTextColor;
    protected int mDisabledDayTextColor;
    protected int mSelectedDayTextColor;
    protected int mSelectDayCircleColor;
    protected int mHighlightedDayTextColor;
    /**
     * Pixel width from onSizeChanged; it is 0 until the first layout, which makes every cell empty
     * in the grid math.
     */
    protected int mWidth;
    /**
     * Height of one week row in pixels, read by orientation; onMeasure, drawing and hit testing
     * all step by it.
     */
    protected int mRowHeight;
    protected DatePickerController mController;
    /**
     * Refreshed from the controller in setMonthParams; values 1 and 2 enable the week-run layouts
     * in drawMonthNums and the week records in updateSupportWeeks, any other value draws plain
     * days.
     */
    protected int mViewType;
    protected boolean mHasToday = false;
    protected int mHasMessageCircleColor;
    /**
     * Day of month of today when it falls in this month, otherwise DEFAULT_FOCUS_MONTH (-1);
     * mHasToday tracks the same case.
     */
    protected int mToday = DEFAULT_FOCUS_MONTH;
    /**
     * First weekday handed to Utils.getStartTimeOfWeek; setMonthParams forces Monday for view type
     * 2 and otherwise takes the controller's value.
     */
    private int mFirstDayOfWeek = Calendar.SUNDAY;
    /**
     * Calendar weekday constant for the leftmost column; findDayOffset measures the 1st's column
     * from it.
     */
    protected int mWeekStart = DEFAULT_WEEK_START;
    protected int mNumDays = DEFAULT_NUM_DAYS;
    /**
     * Holds 7 until setMonthParams replaces it with the number of days in the month, which bounds
     * drawing, hit testing and the virtual view ids.
     */
    protected int mNumCells = mNumDays;
    protected int mNumRows = DEFAULT_NUM_ROWS;
    protected int mDayTextColor;
    protected int mMonthTitleHighLightColor;
    protected int mMonthSegmentLineColor;
    protected final Calendar mDayLabelCalendar;
    protected static float mScale;
    /**
     * Calendar DAY_OF_WEEK of the month's 1st, from 1 for Sunday to 7 for Saturday, set in
     * setMonthParams.
     */
    private int mFirstDayOffset = 0;
    private final Calendar mMonthCalendar;
    private final String mDayOfWeekTypefaceName;
    private final String mSansSerifTypefaceName;
    private final StringBuilder mStringBuilder;
    /**
     * Built in the constructor through the overridable getMonthViewTouchHelper, so a subclass may
     * return its own MonthViewTouchHelper.
     */
    private final MonthViewTouchHelper mTouchHelper;
    // Whether the mTouchHelper's delegate has been set.
    private final boolean mDelegateLocked;

    /**
     * Doubles as the marker for mToday when today is not in this month.
     */
    protected static final int DEFAULT_FOCUS_MONTH = -1;
    protected static final int DEFAULT_SHOW_WK_NUM = 0;
    protected static final int DEFAULT_WEEK_START = Calendar.MONDAY;
    protected static final int DEFAULT_NUM_DAYS = 7;
    protected static final int MAX_NUM_ROWS = 7;
    protected static final int DEFAULT_NUM_ROWS = 6;
    protected static final int DEFAULT_SELECTED_DAY = -1;


    /**
     * The controller must be non-null since it is queried at once for the message handler, time
     * zone and view type; colors and sizes are read before initView because the paints it builds
     * take them.
     */
    public BaseMonthView(Context context, AttributeSet attributeSet, DatePickerController controller) {
        super(context, attributeSet);
        mController = controller;
        mDayHasMessage = mController.getDayMessageHandler();
        Resources res = context.getResources();
        mDayLabelCalendar = Calendar.getInstance(mController.getTimeZone());
        mMonthCalendar = Calendar.getInstance(mController.getTimeZone());
        mViewType = mController.getViewType();
        mDayOfWeekTypefaceName = res.getString(R.string.mdtp_day_of_week_label_typeface);
        mSansSerifTypefaceName = res.getString(R.string.mdtp_sans_serif);

        // Landscape swaps in dark-theme colors and the land variants of header height, row height
        // and selection circle size; portrait reads the normal set.
        final int configurationOrientation = getResources().getConfiguration().orientation;
        if (configurationOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            mDayTextColor = ContextCompat.getColor(context, R.color.mdtp_date_picker_text_normal_dark_theme);
            mMonthTitleColor = ContextCompat.getColor(context, R.color.mdtp_date_picker_text_normal_dark_theme);
            mMonthDayTextColor = ContextCompat.getColor(context, R.color.mdtp_date_picker_month_day_dark_theme);
            mDisabledDayTextColor = ContextCompat.getColor(context, R.color.mdtp_date_picker_text_disabled_dark_theme);
            mHighlightedDayTextColor = ContextCompat.getColor(context, R.color.mdtp_date_picker_text_highlighted_dark_theme);
            mMonthSegmentLineColor = ContextCompat.getColor(context, R.color.mdtp_date_picker_line_dark_theme);
            MONTH_HEADER_SIZE = res.getDimensionPixelOffset(R.dimen.mdtp_month_list_item_header_land_height);
            mRowHeight = res.getDimensionPixelOffset(R.dimen.mdtp_date_picker_view_item_row_land_height);
            DAY_SELECTED_CIRCLE_SIZE = res.getDimensionPixelOffset(R.dimen.mdtp_day_number_select_land_circle_radius);
        } else {
            DAY_SELECTED_CIRCLE_SIZE = res.getDimensionPixelOffset(R.dimen.mdtp_day_number_select_circle_radius);
            mDayTextColor = ContextCompat.getColor(context, R.color.mdtp_date_picker_text_normal);
            mMonthTitleColor = ContextCompat.getColor(context, R.color.mdtp_date_picker_text_normal);
            mMonthDayTextColor = ContextCompat.getColor(context, R.color.mdtp_date_picker_text_normal);
            mDisabledDayTextColor = ContextCompat.getColor(context, R.color.mdtp_date_picker_text_disabled);
            mMonthSegmentLineColor = ContextCompat.getColor(context, R.color.mdtp_date_picker_line);
            mHighlightedDayTextColor = ContextCompat.getColor(context, R.color.mdtp_date_picker_text_highlighted);
            MONTH_HEADER_SIZE = res.getDimensionPixelOffset(R.dimen.mdtp_month_list_item_header_height);
            mRowHeight = res.getDimensionPixelOffset(R.dimen.mdtp_date_picker_view_item_row_height);
        }
        mSelectedDayTextColor = ContextCompat.getColor(context, R.color.mdtp_white);
        // getDayChooseColor gives a color resource id, resolved to a color here.
        mSelectDayCircleColor = ContextCompat.getColor(context, mController.getDayChooseColor());
        mStringBuilder = new StringBuilder(50);

        mMonthTitleHighLightColor = ContextCompat.getColor(context, R.color.mdtp_day_choose_color);

        // These three text sizes do not depend on orientation; initView reads them when sizing the
        // paints.
        MINI_DAY_NUMBER_TEXT_SIZE = res.getDimensionPixelOffset(R.dimen.mdtp_day_number_size);
        MONTH_LABEL_TEXT_SIZE = res.getDimensionPixelOffset(R.dimen.mdtp_month_label_size);
        MONTH_DAY_LABEL_TEXT_SIZE = res.getDimensionPixelOffset(R.dimen.mdtp_month_day_label_text_size);

        // Set up accessibility components.
        mTouchHelper = getMonthViewTouchHelper();
        // ViewCompat routes this through the overridden setAccessibilityDelegate below, which only
        // passes it on while mDelegateLocked is still false, so the helper must be installed
        // before the flag is set.
        ViewCompat.setAccessibilityDelegate(this, mTouchHelper);
        ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // Set only after the helper is installed; from here on any other delegate is ignored.
        mDelegateLocked = true;

        // initView must run before setMonthParams, which recolors mMonthTitlePaint.
        initView();
    }

    /**
     * Writes the week's last-day record for today's week when isToday is true, else for the
     * selectable week; the record is created with -1 fields on first use and then updated in place
     * through setDay.
     */
    private void setSupportWeekSunday(int year, int month, int day, boolean isToday) {
        if (isToday) {
            if (mSupportTodayWeekSunday == null) {
                mSupportTodayWeekSunday = new BaseMonthAdapter.CalendarDay(-1, -1, -1);
            }
            mSupportTodayWeekSunday.setDay(year, month, day);
        } else {
            if (mSupportSelectWeekSunday == null) {
                mSupportSelectWeekSunday = new BaseMonthAdapter.CalendarDay(-1, -1, -1);
            }
            mSupportSelectWeekSunday.setDay(year, month, day);
        }
    }

    // 更新支持选择 的星期数据，如果不支持，设置为-1
    private void updateSupportWeeks(int preWeekYear, int preWeekMonth, int preWeekStartDay, boolean isToday) {
        // Only view types 1 and 2 keep week records, and only when all three date parts are given;
        // any -1 clears all three records of the chosen set.
        if ((mController.getViewType() == 2 || mController.getViewType() == 1) && (preWeekYear != -1) && (preWeekMonth != -1) && (preWeekStartDay != -1)) {
            Calendar cal = Utils.getStartTimeOfWeek(preWeekYear, preWeekMonth, preWeekStartDay, mFirstDayOfWeek);
            int startWeekYear = cal.get(Calendar.YEAR);
            int startWeekMonth = cal.get(Calendar.MONTH);
            int startWeekDay = cal.get(Calendar.DAY_OF_MONTH);
            // Calendar.DAY_OF_WEEK is the field constant 7, so this moves six days ahead to the
            // week's last day, possibly into the next month or year.
            cal.add(Calendar.DAY_OF_MONTH, Calendar.DAY_OF_WEEK - 1);
            int endWeekYear = cal.get(Calendar.YEAR);
            int endWeekMonth = cal.get(Calendar.MONTH);
            int endWeekDay = cal.get(Calendar.DAY_OF_MONTH);
            // Type 1: WeekDay marks the 1st of the later month when the week spans two months, the
            // Sunday record gets year and month -1, and the start record holds the week's first
            // day. Example: a week from 29 Jan to 4 Feb gives WeekDay 1 Feb and start 29 Jan.
            if (mController.getViewType() == 1) {
                if (startWeekMonth != endWeekMonth) {
                    setSupportWeekDay(endWeekYear, endWeekMonth, 1, isToday);
                } else {
                    setSupportWeekDay(-1, -1, 1, isToday);
                }
                setSupportWeekSunday(-1, -1, 1, isToday);
                setSupportWeekStartDay(startWeekYear, startWeekMonth, startWeekDay, isToday);
            } else if (mController.getViewType() == 2) {
                // Type 2 also needs the end day past the 1st, so a week ending on the 1st leaves
                // WeekDay unset; the Sunday record holds the week's last day. Example: 29 Jan to 4
                // Feb sets WeekDay to 1 Feb and Sunday to 4 Feb, while 26 Jan to 1 Feb leaves
                // WeekDay at -1 and Sunday at 1 Feb.
                if (startWeekMonth != endWeekMonth && endWeekDay > 1) {
                    setSupportWeekDay(endWeekYear, endWeekMonth, 1, isToday);
                } else {
                    setSupportWeekDay(-1, -1, 1, isToday);
                }
                setSupportWeekSunday(endWeekYear, endWeekMonth, endWeekDay, isToday);
                setSupportWeekStartDay(startWeekYear, startWeekMonth, startWeekDay, isToday);
            }
        } else {
            setSupportWeekStartDay(-1, -1, -1, isToday);
            setSupportWeekDay(-1, -1, -1, isToday);
            setSupportWeekSunday(-1, -1, -1, isToday);
        }
    }

    /**
     * Formats only the month number ("M", no leading zero) in the controller's time zone so it
     * matches mMonthCalendar, then appends a fixed suffix character; no year is included.
     */
    private String getMonthAndYearString() {
        SimpleDateFormat monthFormat = new SimpleDateFormat("M", Locale.getDefault());
        monthFormat.setTimeZone(mController.getTimeZone());
        mStringBuilder.setLength(0);
        return monthFormat.format(mMonthCalendar.getTime()) + "月";
    }

    /**
     * Calls through to the "clear focus" method of our
     * {@link MonthViewTouchHelper} in order to clear focus and reset the virtual
     * view hierarchy.
     *
     * @see MonthViewTouchHelper#clearFocusedVirtualView()
     */
    public void clearAccessibilityFocus() {
        mTouchHelper.clearFocusedVirtualView();
    }

    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        // Hover events go to the touch helper first so explore-by-touch can land on single days;
        // only unhandled ones reach the normal View path.
        if (mTouchHelper.dispatchHoverEvent(event)) {
            return true;
        }

        return super.dispatchHoverEvent(event);
    }

    /**
     * Draws the week and month day labels for a single week.
     *
     * @param canvas The canvas to draw on.
     */
    public void drawMonthDayLabels(Canvas canvas) {
        // The baseline sits half a label height above the header's bottom edge.
        int y = getMonthHeaderSize() - MONTH_DAY_LABEL_TEXT_SIZE / 2;
        // Integer half-cell width; example: width 730 with padding 5 gives (730 - 10) / 14 = 51,
        // so column 0 is centered at 51 + 5 = 56 and column 1 at 153 + 5 = 158.
        int dayWidthHalf = (mWidth - mEdgePadding * 2) / (mNumDays * 2);

        for (int i = 0; i < mNumDays; i++) {
            int x = dayWidthHalf * (1 + i * 2) + mEdgePadding;
            int calendarDay = (i + mWeekStart) % mNumDays;
            mDayLabelCalendar.set(Calendar.DAY_OF_WEEK, calendarDay);
            canvas.drawText(formatDayOfWeek(mDayLabelCalendar), x, y, mMonthDayLabelPaint);
        }
    }

    /**
     * Draws the month days as numbers
     *
     * @param canvas The canvas to draw on
     */
    public void drawMonthNums(Canvas canvas) {
        // y is the vertical center of the first week row, just below the header; it grows by one
        // row each time the column wraps.
        int y = mRowHeight / 2 + getMonthHeaderSize();
        // Half a cell's width as a float, so x positions keep the fraction that integer division
        // would drop.
        float dayWidthHalf = (mWidth - mEdgePadding * 2) / (mNumDays * 2.0f);
        // j is the current column, starting at the column of the 1st.
        int j = findDayOffset();
        for (int dayNumber = 1; dayNumber <= mNumCells; dayNumber++) {
            int x = (int) (dayWidthHalf * (1 + j * 2) + mEdgePadding);
            // The box spans the column horizontally; startY sits half a row plus
            // DAY_SEPARATOR_WIDTH above the center, so the box is shifted up by the separator
            // width.
            int yRelativeToDay = mRowHeight / 2 + DAY_SEPARATOR_WIDTH;
            int startX = (int) (x - dayWidthHalf);
            int stopX = (int) (x + dayWidthHalf);
            int startY = y - yRelativeToDay;
            int stopY = startY + mRowHeight;
            // Type 1: the cell starting a row run (day 1 or column 0) gets isFirstCell and a
            // weight equal to the pixel width of the cells after it in that row, or only the days
            // left near month end. Example: 30 days, day 25 in column 0 gives intervalCount 5, so
            // 5 cell widths; day 1 in column 3 gives 7 - 3 - 1 = 3 cell widths.
            if (mViewType == 1) {
                if (dayNumber == 1 || j == 0) {
                    int intervalCount = mNumCells - dayNumber;
                    if (intervalCount < DEFAULT_NUM_DAYS) {
                        drawMonthDay(canvas, mYear, mMonth, dayNumber, x, y, startX, stopX, startY, stopY, true, intervalCount * dayWidthHalf * 2, true);
                    } else {
                        drawMonthDay(canvas, mYear, mMonth, dayNumber, x, y, startX, stopX, startY, stopY, true, (mNumDays - j - 1) * dayWidthHalf * 2, true);
                    }

                } else {
                    drawMonthDay(canvas, mYear, mMonth, dayNumber, x, y, startX, stopX, startY, stopY, true, 0, false);
                }
            } else if (mViewType == 2) {
                if (j == 0) {
                    drawMonthDay(canvas, mYear, mMonth, dayNumber, x, y, startX, stopX, startY, stopY, true, 0, true);
                } else if (j == 1 || dayNumber == 1) {
                    int intervalCount = mNumCells - dayNumber;
                    if (intervalCount < DEFAULT_NUM_DAYS - 1) {
                        drawMonthDay(canvas, mYear, mMonth, dayNumber, x, y, startX, stopX, startY, stopY, true, intervalCount * dayWidthHalf * 2, true);
                    } else {
                        drawMonthDay(canvas, mYear, mMonth, dayNumber, x, y, startX, stopX, startY, stopY, true, (mNumDays - j - 1) * dayWidthHalf * 2, true);
                    }
                } else {
                    drawMonthDay(canvas, mYear, mMonth, dayNumber, x, y, startX, stopX, startY, stopY, true, 0, false);
                }
            } else {
                drawMonthDay(canvas, mYear, mMonth, dayNumber, x, y, startX, stopX, startY, stopY, false, 0, false);
            }
            j++;
            // Wraps to the next row after the last column.
            if (j == mNumDays) {
                j = 0;
                y += mRowHeight;
            }
        }
    }

    /**
     * Draws a line at the top of each week row.
     *
     * @param canvas the canvas to draw on
     */
    public void drawMonthSegmentLine(Canvas canvas) {
        // x is the column index, starting at the 1st's column; y starts at the header's bottom
        // edge.
        int x = findDayOffset();
        int y = getMonthHeaderSize();
        float dayWidthHalf = (mWidth - mEdgePadding * 2) / (mNumDays * 2.0f);
        for (int i = 1; i <= mNumCells; i++) {
            int startX = (int) (dayWidthHalf * (2 * x) + mEdgePadding);
            // One line per row, from the left edge of the row's first day cell to the view's right
            // edge. Example: width 730, padding 5 and offset 3 start the first line at 51.43 * 6 +
            // 5 = 313.
            if ((i == 1) || (x == 0)) {
                canvas.drawLine(startX, y, mWidth, y, mMonthSegmentLinePaint);
            }
            x++;
            if (x == mNumDays) {
                x = 0;
                y += mRowHeight;
            }
        }
    }

    /**
     * Draws the title, in the format "9月".
     */
    public void drawMonthTitle(Canvas canvas) {
        // Centers the title over the column of the 1st with an integer half-cell width; y of
        // (header + label size) / 2 about centers the text vertically in the header.
        int x = (findDayOffset() * 2 + 1) * ((mWidth - mEdgePadding * 2) / (mNumDays * 2)) + mEdgePadding;
        int y = (getMonthHeaderSize() + MONTH_LABEL_TEXT_SIZE) / 2;
        canvas.drawText(getMonthAndYearString(), x, y, mMonthTitlePaint);
    }

    /**
     * Column (0 to 6) of the 1st counted from mWeekStart, wrapping when the 1st's weekday comes
     * before the week start. Example: week start Monday (2) and the 1st on Sunday (1) gives 1 + 7
     * - 2 = 6, the last column; the 1st on Wednesday (4) gives 2.
     */
    public int findDayOffset() {
        int offset = mFirstDayOffset;
        return (offset < mWeekStart ? offset + mNumDays : offset) - mWeekStart;
    }

    /**
     * Returns the day of month that currently has accessibility focus, or
     * {@code null} if no day has focus.
     * <p>
     * A CalendarDay is used to represent the day since views are recycled
     * during list traversal and the virtual view ID may refer to different
     * days at different times. This method always returns the day for the
     * current request, if available.
     *
     * @return a CalendarDay representing the day that currently has
     * accessibility focus
     */
    public BaseMonthAdapter.CalendarDay getAccessibilityFocus() {
        // Virtual view ids are day numbers; a negative id, as ExploreByTouchHelper's invalid id
        // is, means nothing has focus.
        final int day = mTouchHelper.getAccessibilityFocusedVirtualViewId();
        if (day >= 0) {
            return new BaseMonthAdapter.CalendarDay(mYear, mMonth, day);
        }
        return null;
    }

    /**
     * Calculates the day of the month at the specified touch position. Returns
     * -1 if the touch position is not on a valid day.
     *
     * @param x the x position of the touch event
     * @param y the y position of the touch event
     * @return the day of the month at (x, y), or -1 if the position wasn't on a
     * valid day
     */
    public int getDayFromLocation(float x, float y) {
        int internalDay = getInternalDayFromLocation(x, y);

        // Values below 1 are the blank cells before the 1st and values above mNumCells lie past
        // the last day; both count as misses.
        if (internalDay >= 1 && internalDay <= mNumCells) {
            return internalDay;
        }

        return -1;
    }

    /**
     * Calculates the day of the month at the specified touch position. May
     * return values <1 or >mNumCells, which are "internal" days that represent
     * days from adjacent months.
     *
     * @param x the x position of the touch event
     * @param y the y position of the touch event
     * @return the internal day of the month at (x, y)
     */
    public int getInternalDayFromLocation(float x, float y) {
        final int dayStart = mEdgePadding;
        // Touches in the side padding or the header miss every day.
        if (x < dayStart || x > mWidth - mEdgePadding) {
            return -1;
        }
        if (y < getMonthHeaderSize()) {
            return -1;
        }
        int row = (int) (y - getMonthHeaderSize()) / mRowHeight;
        // Scales the x offset to seven columns of the usable width; example: width 730, padding 5,
        // x = 300 gives 295 * 7 / 720 = 2.87, truncated to column 2.
        int column = (int) ((x - dayStart) * mNumDays / (mWidth - mEdgePadding - mEdgePadding));

        // Day is column minus the 1st's column plus one, plus seven per row. Example: offset 3,
        // row 1, column 0 gives 0 - 3 + 1 + 7 = 5.
        int day = column - findDayOffset() + 1;
        day += row * mNumDays;
        return day;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getMonthHeaderSize() {
        return (int) MONTH_HEADER_SIZE;
    }

    /**
     * Provides a virtual view hierarchy for interfacing with an accessibility
     * service.
     */
    public MonthViewTouchHelper getMonthViewTouchHelper() {
        // Called from the constructor, so an override runs before the subclass's own field
        // initializers.
        return new MonthViewTouchHelper(this);
    }

    public int getYear() {
        return mYear;
    }

    /**
     * Builds every paint from the colors and static sizes read in the constructor.
     */
    public void initView() {
        mMonthTitlePaint = new Paint();
        mMonthTitlePaint.setAntiAlias(true);
        mMonthTitlePaint.setTextSize(MONTH_LABEL_TEXT_SIZE);
        mMonthTitlePaint.setColor(mMonthTitleColor);
        mMonthTitlePaint.setTextAlign(Align.CENTER);
        mMonthTitlePaint.setStyle(Style.FILL);
        mMonthTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);

        // Selection circle uses the controller's choose color, fully opaque.
        mSelectedCirclePaint = new Paint();
        mSelectedCirclePaint.setFakeBoldText(true);
        mSelectedCirclePaint.setAntiAlias(true);
        mSelectedCirclePaint.setColor(mSelectDayCircleColor);
        mSelectedCirclePaint.setTextAlign(Align.CENTER);
        mSelectedCirclePaint.setStyle(Style.FILL);
        mSelectedCirclePaint.setAlpha(255);

        mSelcctedWeekPaint = new Paint();
        mSelcctedWeekPaint.setColor(mSelectDayCircleColor);
        mSelcctedWeekPaint.setStyle(Style.FILL);
        mSelectedCirclePaint.setAlpha(255);

        // Today marker reuses the disabled text color at a low alpha.
        mTodayCirclePaint = new Paint();
        mTodayCirclePaint.setFakeBoldText(true);
        mTodayCirclePaint.setAntiAlias(true);
        mTodayCirclePaint.setColor(mDisabledDayTextColor);
        mTodayCirclePaint.setTextAlign(Align.CENTER);
        mTodayCirclePaint.setStyle(Style.FILL);
        mTodayCirclePaint.setAlpha(65);

        mMessageCirclePaint = new Paint();
        mMessageCirclePaint.setFakeBoldText(true);
        mMessageCirclePaint.setAntiAlias(true);
        mMessageCirclePaint.setTextAlign(Align.CENTER);
        mMessageCirclePaint.setStyle(Style.FILL);

        mMonthDayLabelPaint = new Paint();
        mMonthDayLabelPaint.setAntiAlias(true);
        mMonthDayLabelPaint.setTextSize(MONTH_DAY_LABEL_TEXT_SIZE);
        mMonthDayLabelPaint.setColor(mMonthDayTextColor);
        mMonthDayLabelPaint.setStyle(Style.FILL);
        mMonthDayLabelPaint.setTextAlign(Align.CENTER);

        mMonthNumPaint = new Paint();
        mMonthNumPaint.setAntiAlias(true);
        mMonthNumPaint.setTextSize(MINI_DAY_NUMBER_TEXT_SIZE);
        mMonthNumPaint.setStyle(Style.FILL);
        mMonthNumPaint.setTextAlign(Align.CENTER);
        mMonthNumPaint.setFakeBoldText(false);

        mMonthSegmentLinePaint = new Paint();
        mMonthSegmentLinePaint.setColor(mMonthSegmentLineColor);
    }

    public boolean isHighlighted(int year, int month, int day) {
        return mController.isHighlighted(year, month, day);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Title first, then the optional row lines, then the day cells, so the cells draw over the
        // lines.
        drawMonthTitle(canvas);
        if (mController.shouldMonthWeekDecorationShow()) {
            drawMonthSegmentLine(canvas);
        }
        drawMonthNums(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is rows times row height plus the header; width is whatever the parent offers.
        int rowCount = mNumRows;
        // In portrait, a view flagged as the last month always measures six rows, whatever
        // calculateNumRows gave.
        if (mIsLastMonth && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rowCount = 6;
        }

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                rowCount * mRowHeight + getMonthHeaderSize());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        // Every cell position, hit test and accessibility bound derives from this width.
        mWidth = w;
        // Invalidate cached accessibility information.
        mTouchHelper.invalidateRoot();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP selects a day; returning true for every action, ACTION_DOWN included,
        // keeps the rest of the gesture coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                final int day = getDayFromLocation(event.getX(), event.getY());
                // Misses come back as -1 and are dropped.
                if (day >= 0) {
                    handleDayClick(day);
                }
                break;
        }
        return true;
    }

    /**
     * Attempts to restore accessibility focus to a given {@link BaseMonthAdapter.CalendarDay}.
     *
     * @param day the day of month to restore focus to
     * @return {@code false} if the specified day is not valid for this month or
     * if the day is not currently shown
     */
    public boolean restoreAccessibilityFocus(BaseMonthAdapter.CalendarDay day) {
        // A day of another month, or past this month's last day, is refused; the day number is the
        // virtual view id.
        if ((day.year != mYear) || (day.month != mMonth) || (day.day > mNumCells)) {
            return false;
        }

        mTouchHelper.setFocusedVirtualView(day.day);
        return true;
    }

    /**
     * Compares WEEK_OF_MONTH of two days in one month with a Calendar in the default time zone and
     * locale, whose first-day-of-week rule decides the week numbers; a start day of -1 means no
     * week.
     */
    public boolean sameWeek(int preWeekYear, int preWeekMonth, int preWeekStartDay, int currThisDay) {
        if (preWeekStartDay == -1) {
            return false;
        }
        Calendar day_calendar = Calendar.getInstance();
        day_calendar.set(preWeekYear, preWeekMonth, preWeekStartDay);
        int preWeekNum = day_calendar.get(Calendar.WEEK_OF_MONTH);
        day_calendar.set(preWeekYear, preWeekMonth, currThisDay);
        return (preWeekNum == day_calendar.get(Calendar.WEEK_OF_MONTH));
    }

    // 判断该日所在星期的起始日是否就是给定的日期
    public boolean sameWeekBySupportWeekDay(BaseMonthAdapter.CalendarDay supportSelectStartDay, int preWeekYear, int preWeekMonth, int currThisDay) {
        // Null means no record; otherwise it matches when the week holding the given day starts
        // exactly on the record's date, as Utils.getStartTimeOfWeek returns it for
        // mFirstDayOfWeek.
        if (supportSelectStartDay == null) {
            return false;
        }
        Calendar day_calendar = Utils.getStartTimeOfWeek(preWeekYear, preWeekMonth, currThisDay, mFirstDayOfWeek);
        return (supportSelectStartDay.year == day_calendar.get(Calendar.YEAR)
                && supportSelectStartDay.month == day_calendar.get(Calendar.MONTH)
                && supportSelectStartDay.day == day_calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Also sees calls made during View's own constructor, when mDelegateLocked still holds its
     * default false.
     */
    @Override
    public void setAccessibilityDelegate(AccessibilityDelegate delegate) {
        // Ignore delegates once the touch helper has been installed.
        if (!mDelegateLocked) {
            super.setAccessibilityDelegate(delegate);
        }
    }

    /**
     * Replaces the controller only; values taken from the old one in the constructor and the
     * helper stay until setMonthParams reads view type and first day again.
     */
    public void setDatePickerController(DatePickerController datePickerController) {
        mController = datePickerController;
    }

    /**
     * Must be called before drawing: it fixes year and month, the 1st's column, the week start,
     * day count and row count. It throws only when both month and year are -1, and a weekStart of
     * -1 falls back to the calendar's first day of week.
     */
    public void setMonthParams(BaseMonthAdapter.CalendarDay selectedDay, int year, int month, int weekStart, BaseMonthAdapter.CalendarDay supportSelectStartDay, BaseMonthAdapter.CalendarDay todayStartDay, boolean hasLastMonth) {
        if (month == -1 && year == -1) {
            throw new InvalidParameterException("You must specify month and year for this view");
        }
        mIsLastMonth = hasLastMonth;
        // View type and mFirstDayOfWeek are refreshed before updateSupportWeeks, which reads
        // mFirstDayOfWeek.
        mViewType = mController.getViewType();
        mSelectedDay = selectedDay;
        mFirstDayOfWeek = mController.getViewType() == 2 ? Calendar.MONDAY : mController.getFirstDayOfWeek();
        if (supportSelectStartDay != null) {
            updateSupportWeeks(supportSelectStartDay.year, supportSelectStartDay.month, supportSelectStartDay.day, false);
        } else {
            updateSupportWeeks(-1, -1, -1, false);
        }
        // todayStartDay fills the today-week records and is also matched against each day below to
        // find today.
        if (todayStartDay != null) {
            updateSupportWeeks(todayStartDay.getYear(), todayStartDay.getMonth(), todayStartDay.getDay(), true);
        } else {
            updateSupportWeeks(-1, -1, -1, true);
        }
        mMonth = month;
        mYear = year;
        // Figure out what day today is
        mHasToday = false;
        mToday = DEFAULT_FOCUS_MONTH;
        // Moving mMonthCalendar to the 1st gives the weekday offset and, through getActualMaximum,
        // the day count.
        mMonthCalendar.set(Calendar.MONTH, month);
        mMonthCalendar.set(Calendar.YEAR, mYear);
        mMonthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mFirstDayOffset = mMonthCalendar.get(Calendar.DAY_OF_WEEK);
        Calendar currentCalendar = Calendar.getInstance(mController.getTimeZone());
        // The title takes the highlight color only when this is the current month in the
        // controller's time zone.
        if (mMonthCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR) && mMonthCalendar.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH)) {
            mMonthTitlePaint.setColor(mMonthTitleHighLightColor);
        } else {
            mMonthTitlePaint.setColor(mMonthTitleColor);
        }

        // mWeekStart must be settled before calculateNumRows, which uses findDayOffset.
        if (weekStart != -1) {
            mWeekStart = weekStart;
        } else {
            mWeekStart = mMonthCalendar.getFirstDayOfWeek();
        }
        // For example 29 for February of a leap year.
        mNumCells = mMonthCalendar.getActualMaximum(Calendar.DATE);
        if (todayStartDay != null) {
            // mYear and mMonth are set above, as matchesDay needs; mToday ends on the day equal to
            // todayStartDay.
            for (int i = 0; i < mNumCells; i++) {
                final int day = i + 1;
                if (matchesDay(day, todayStartDay)) {
                    mHasToday = true;
                    mToday = day;
                }
            }
        }

        mNumRows = calculateNumRows();

        // Invalidate cached accessibility information.
        mTouchHelper.invalidateRoot();
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        mOnDayClickListener = listener;
    }

    /**
     * Does not call invalidate or refresh the touch helper.
     */
    public void setSelectedDay(BaseMonthAdapter.CalendarDay selectedDay) {
        mSelectedDay = selectedDay;
    }

    /**
     * Same create-then-update pattern as setSupportWeekSunday, for the week's first day; isToday
     * picks the set.
     */
    public void setSupportWeekStartDay(int year, int month, int day, boolean isToday) {
        if (isToday) {
            if (mSupportTodayWeekStartDay == null) {
                mSupportTodayWeekStartDay = new BaseMonthAdapter.CalendarDay(-1, -1, -1);
            }
            mSupportTodayWeekStartDay.setDay(year, month, day);
        } else {
            if (mSupportSelectWeekStartDay == null) {
                mSupportSelectWeekStartDay = new BaseMonthAdapter.CalendarDay(-1, -1, -1);
            }
            mSupportSelectWeekStartDay.setDay(year, month, day);
        }
    }

    /**
     * Same pattern for the record marking the 1st of the later month inside a week that crosses
     * months.
     */
    private void setSupportWeekDay(int year, int month, int day, boolean isToday) {
        if (isToday) {
            if (mSupportTodayWeekDay == null) {
                mSupportTodayWeekDay = new BaseMonthAdapter.CalendarDay(-1, -1, -1);
            }
            mSupportTodayWeekDay.setDay(year, month, day);
        } else {
            if (mSupportSelectWeekDay == null) {
                mSupportSelectWeekDay = new BaseMonthAdapter.CalendarDay(-1, -1, -1);
            }
            mSupportSelectWeekDay.setDay(year, month, day);
        }
    }

    /**
     * drawMonthNums calls this once per day with the cell center (x, y) and box; isHead is true
     * for view types 1 and 2, weight is a pixel width of the following cells in the row run (0
     * when none), and isFirstCell flags a run's first cell.
     */
    public abstract void drawMonthDay(Canvas canvas, int year, int month, int day, int x, int y, int startX, int stopX, int startY, int stopY, boolean isHead, float weight, boolean isFirstCell);

    public abstract void drawMonthDayBackground(Canvas canvas, int year, int month, int day, int x, int y, int startX, int stopX, int startY, int stopY, boolean isHead, float weight, boolean isFirstCell);

    public abstract void drawMonthDayTextStyles(Canvas canvas, int year, int month, int day, int x, int y, boolean isHaveMessage);

    /**
     * Rows are the ceiling of (offset + days) / 7. Example: offset 6 and 31 days gives 37 / 7 = 5
     * remainder 2, so 6 rows; offset 0 and 28 days gives exactly 4.
     */
    private int calculateNumRows() {
        int offset = findDayOffset();
        int dividend = (offset + mNumCells) / mNumDays;
        int remainder = (offset + mNumCells) % mNumDays;
        return (dividend + (remainder > 0 ? 1 : 0));
    }

    private boolean matchesDay(int day, BaseMonthAdapter.CalendarDay today) {
        // Also compares this view's year and month, so days of other months never match.
        return mYear == today.getYear() && mMonth == today.getMonth() && day == today.getDay();
    }


    /**
     * Used by both touch and accessibility clicks; the listener gets a new CalendarDay, then the
     * helper reports a click on the day's virtual view.
     */
    private void handleDayClick(int day) {
        if (mOnDayClickListener != null) {
            mOnDayClickListener.onDayClick(this, new BaseMonthAdapter.CalendarDay(mYear, mMonth, day));
        }
        // This is a no-op if accessibility is turned off.
        mTouchHelper.sendEventForVirtualView(day, AccessibilityEvent.TYPE_VIEW_CLICKED);
    }

    /**
     * Short weekday name ("EEE") in the default locale; a new formatter is made per call.
     */
    private String formatDayOfWeek(Calendar cal) {
        Locale loc = Locale.getDefault();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE", loc);
        return simpleDateFormat.format(cal.getTime());
    }

    /**
     * Called for each day click, from touch or accessibility, with this view and the clicked date.
     */
    public interface OnDayClickListener {
        public void onDayClick(BaseMonthView view, BaseMonthAdapter.CalendarDay day);
    }

    /**
     * Provides a virtual view hierarchy for interfacing with an accessibility
     * service.
     */
    public class MonthViewTouchHelper extends ExploreByTouchHelper {
        private final Rect mTempRect;
        private final Calendar mTempCalendar;

        public MonthViewTouchHelper(View host) {
            super(host);
            // The enter and exit calls bracket every return path of each method with the same id.
            MethodTrace.enter(317);
            mTempRect = new Rect();
            // Takes the controller's zone at construction; a later controller change does not
            // update it.
            mTempCalendar = Calendar.getInstance(mController.getTimeZone());
            MethodTrace.exit(317);
        }

        public void clearFocusedVirtualView() {
            MethodTrace.enter(327);

            final int focusedVirtualView = getAccessibilityFocusedVirtualViewId();
            if (focusedVirtualView != ExploreByTouchHelper.INVALID_ID) {
                // Clears focus by sending the clear action through the node provider for the
                // focused day, if any.
                getAccessibilityNodeProvider(BaseMonthView.this).performAction(
                        focusedVirtualView, AccessibilityNodeInfoCompat.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
            }
            MethodTrace.exit(327);
        }

        public void getItemBounds(int day, Rect rect) {
            MethodTrace.enter(365);

            // Cell width uses integer division; example: width 730, padding 5 gives 102, so offset
            // 3 and day 10 give index 12, row 1, column 5, and a box from x = 5 + 510 = 515, one
            // row below the header.
            final int offsetX = mEdgePadding;
            final int offsetY = getMonthHeaderSize();
            final int cellHeight = mRowHeight;
            final int cellWidth = ((mWidth - (2 * mEdgePadding)) / mNumDays);
            final int index = ((day - 1) + findDayOffset());
            final int row = (index / mNumDays);
            final int column = (index % mNumDays);
            final int x = (offsetX + (column * cellWidth));
            final int y = (offsetY + (row * cellHeight));

            rect.set(x, y, (x + cellWidth), (y + cellHeight));
            MethodTrace.exit(365);
        }

        public CharSequence getItemDescription(int day) {
            MethodTrace.enter(374);
            // Builds the spoken date; when the day number equals the selected day's, the text is
            // wrapped in the selected-item string.
            mTempCalendar.set(mYear, mMonth, day);
            final CharSequence itemDescription = DateFormat.format("dd MMMM yyyy", mTempCalendar.getTimeInMillis());
            if (mSelectedDay != null && day == mSelectedDay.getDay()) {
                final String hasSelected = getContext().getString(R.string.mdtp_item_is_selected, itemDescription);
                MethodTrace.exit(374);
                return hasSelected;
            } else {
                MethodTrace.exit(374);
                return itemDescription;
            }
        }

        @Override
        public int getVirtualViewAt(float x, float y) {
            MethodTrace.enter(330);

            // A -1 miss becomes INVALID_ID so the helper treats it as no day.
            final int day = getDayFromLocation(x, y);
            MethodTrace.exit(330);
            if (day >= 0) {
                return day;
            }
            return ExploreByTouchHelper.INVALID_ID;
        }

        @Override
        public void getVisibleVirtualViews(List<Integer> virtualViewIds) {
            MethodTrace.enter(336);

            // Reports every day of the month, in order.
            for (int day = 1; day <= mNumCells; day++) {
                virtualViewIds.add(day);
            }
            MethodTrace.exit(336);
        }

        @Override
        public boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
            MethodTrace.enter(358);
            // Only clicks are handled, routed like a touch; other actions report false.
            switch (action) {
                case AccessibilityNodeInfoCompat.ACTION_CLICK:
                    handleDayClick(virtualViewId);
                    MethodTrace.exit(358);
                    return true;
            }

            MethodTrace.exit(358);
            return false;
        }

        @Override
        public void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event) {
            MethodTrace.enter(342);
            event.setContentDescription(getItemDescription(virtualViewId));
            MethodTrace.exit(342);
        }

        @Override
        public void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
            MethodTrace.enter(352);

            node.setContentDescription(getItemDescription(virtualViewId));
            node.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK);
            getItemBounds(virtualViewId, mTempRect);
            // Before layout mWidth is 0 and every box is empty; a 1x1 box keeps the node's bounds
            // non-empty.
            if (mTempRect.isEmpty()) {
                mTempRect.set(0, 0, 1, 1);
            }
            node.setBoundsInParent(mTempRect);
            // Selected state matches by day number alone.
            if (mSelectedDay != null && virtualViewId == mSelectedDay.getDay()) {
                node.setSelected(true);
            }
            MethodTrace.exit(352);
        }

        public void setFocusedVirtualView(int virtualViewId) {
            MethodTrace.enter(321);

            // Requests accessibility focus for the day's virtual view through the host's node
            // provider.
            final AccessibilityNodeProviderCompat provider = getAccessibilityNodeProvider(BaseMonthView.this);
            provider.performAction(
                    virtualViewId, AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
            MethodTrace.exit(321);
        }
    }
}
