/*
 * Lays out one month as rows of seven cells. setMonthParams must run first to fix the year, month
 * and week start and to derive the day count, row count and today. Measuring, drawing and touch
 * all map between day numbers and cells through findDayOffset, so they stay consistent; subclasses
 * draw each cell in drawDay and set rowHeight.
 */
package com.jaltatia.datepickerlibrary.date;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

/**
 * One month of the day picker: a grid of weeks, one row a week starting on the controller's
 * week start; a tap on a day that the controller's range allows reports it to the listener.
 */
public abstract class MonthView extends View {

    protected static final int DAYS_IN_WEEK = 7;

    protected final DatePickerController controller;
    protected int year;
    protected int month;
    protected int weekStart = Calendar.SUNDAY;
    protected int numDays;
    protected int numRows;
    protected int rowHeight;
    protected MonthAdapter.CalendarDay selectedDay;
    protected MonthAdapter.CalendarDay selectedStartDay;
    protected MonthAdapter.CalendarDay rangeStartDay;
    protected MonthAdapter.CalendarDay rangeEndDay;
    protected boolean hasToday;
    /**
     * Set to -1 when today is not in the shown month, so no day number matches it.
     */
    protected int today = -1;
    private OnDayClickListener onDayClickListener;

    public interface OnDayClickListener {
        void onDayClick(MonthView view, MonthAdapter.CalendarDay day);
    }

    public MonthView(Context context, AttributeSet attr, DatePickerController controller) {
        super(context, attr);
        this.controller = controller;
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        onDayClickListener = listener;
    }

    /**
     * Month is zero-based. selectedDay is null unless it lies in this month; the week start and
     * end days mark the range the adapter keeps.
     */
    public void setMonthParams(MonthAdapter.CalendarDay selectedDay, int year, int month, int weekStart,
                               MonthAdapter.CalendarDay selectedStartDay, MonthAdapter.CalendarDay weekStartDay,
                               MonthAdapter.CalendarDay weekEndDay) {
        this.selectedDay = selectedDay;
        this.year = year;
        this.month = month;
        this.weekStart = weekStart;
        this.selectedStartDay = selectedStartDay;
        this.rangeStartDay = weekStartDay;
        this.rangeEndDay = weekEndDay;
        Calendar calendar = Calendar.getInstance(controller.getTimeZone());
        // clear drops the current time, so the calendar is exactly midnight of day 1 and
        // getActualMaximum gives the month's length (28 to 31).
        calendar.clear();
        calendar.set(year, month, 1);
        numDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // This is the ceiling of (leading empty cells + days) / 7; a 31-day month starting three
        // cells in needs (3 + 31 + 6) / 7 = 5 rows.
        numRows = (findDayOffset() + numDays + DAYS_IN_WEEK - 1) / DAYS_IN_WEEK;
        Calendar now = Calendar.getInstance(controller.getTimeZone());
        hasToday = now.get(Calendar.YEAR) == year && now.get(Calendar.MONTH) == month;
        today = hasToday ? now.get(Calendar.DAY_OF_MONTH) : -1;
        requestLayout();
    }

    /** The number of cells before day 1 in the first row. */
    protected int findDayOffset() {
        Calendar calendar = Calendar.getInstance(controller.getTimeZone());
        calendar.clear();
        calendar.set(year, month, 1);
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, and adding 7 keeps the difference
        // non-negative; a month starting on Sunday with a Monday week start gives (1 - 2 + 7) % 7
        // = 6.
        return (calendar.get(Calendar.DAY_OF_WEEK) - weekStart + DAYS_IN_WEEK) % DAYS_IN_WEEK;
    }

    public boolean isOutOfRange(int year, int month, int day) {
        return controller.isOutOfRange(year, month, day);
    }

    /** The day under the point, or -1 outside the month's days. */
    public int getDayFromLocation(float x, float y) {
        // Guards the divisions below before the first layout.
        if (getWidth() == 0 || rowHeight == 0) {
            return -1;
        }
        int column = (int) (x * DAYS_IN_WEEK / getWidth());
        int row = (int) (y / rowHeight);
        // With width 700, x = 250, y = 100, rowHeight 44 and offset 3, this gives column 2, row 2
        // and day 2*7 + 2 - 3 + 1 = 14; the empty leading and trailing cells yield -1.
        int day = row * DAYS_IN_WEEK + column - findDayOffset() + 1;
        return day < 1 || day > numDays ? -1 : day;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the view at least one row high, so it does not collapse before setMonthParams sets
        // numRows.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rowHeight * Math.max(numRows, 1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int day = getDayFromLocation(event.getX(), event.getY());
            // Only real days that the controller allows are reported, as a new CalendarDay with
            // the zero-based month.
            if (day > 0 && !isOutOfRange(year, month, day) && onDayClickListener != null) {
                onDayClickListener.onDayClick(this, new MonthAdapter.CalendarDay(year, month, day));
            }
        }
        // Returning true for every event, ACTION_DOWN included, is what makes the later ACTION_UP
        // reach this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cellWidth = getWidth() / DAYS_IN_WEEK;
        int offset = findDayOffset();
        // Cell positions match getDayFromLocation; width 700 gives 100 px cells, and day 14 with
        // offset 3 is cell 16, at column 2, row 2.
        for (int day = 1; day <= numDays; day++) {
            int cell = offset + day - 1;
            int startX = (cell % DAYS_IN_WEEK) * cellWidth;
            int startY = (cell / DAYS_IN_WEEK) * rowHeight;
            drawDay(canvas, day, startX, startX + cellWidth, startY, startY + rowHeight);
        }
    }

    protected abstract void drawDay(Canvas canvas, int day, int startX, int stopX, int startY, int stopY);
}
