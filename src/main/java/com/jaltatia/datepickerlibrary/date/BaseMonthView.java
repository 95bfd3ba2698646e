package com.jaltatia.datepickerlibrary.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.jaltatia.datepicker.AbstractDayMessageHandler;

import java.util.Calendar;

import util.DatePickerUtils;

/**
 * The day picker's month with its paints and marks: the selected day in the dialog's choose
 * colour, today, the adapter's range and the day handler's dots. With row decoration (the
 * dialog's default) the marks are rounded bars around the day's label, else circles.
 */
public abstract class BaseMonthView extends MonthView {

    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint todayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int radius;
    protected int normalTextColor = Color.BLACK;
    protected int selectedTextColor = Color.WHITE;
    protected int highlightedTextColor;
    protected int dotColor;
    protected AbstractDayMessageHandler dayDecorator;

    public BaseMonthView(Context context, AttributeSet attr, DatePickerController controller) {
        super(context, attr, controller);
        rowHeight = (int) DatePickerUtils.dpToPx(44f, getResources());
        radius = (int) DatePickerUtils.dpToPx(16f, getResources());
        highlightedTextColor = ContextCompat.getColor(context, controller.getChooseColor());
        selectedPaint.setColor(highlightedTextColor);
        todayPaint.setColor(Color.LTGRAY);
        textPaint.setTextSize(DatePickerUtils.dpToPx(14f, getResources()));
        dayDecorator = controller.getDayDecorator();
    }

    public boolean isHighlightedDay(int year, int month, int day) {
        return controller.isHighlighted(year, month, day);
    }

    /** Whether day lies in the same week row of this month as selectedDay. */
    public boolean isInRange(int year, int month, int selectedDay, int day) {
        int offset = findDayOffset();
        return year == this.year && month == this.month && selectedDay > 0
                && (offset + selectedDay - 1) / DAYS_IN_WEEK == (offset + day - 1) / DAYS_IN_WEEK;
    }

    /** Whether the day lies in the week that starts on the given day. */
    public boolean isInSelectedRange(int startYear, int startMonth, int startDay, int year, int month, int day) {
        if (startYear < 0 || startMonth < 0 || startDay < 0) {
            return false;
        }
        Calendar start = Calendar.getInstance(controller.getTimeZone());
        start.clear();
        start.set(startYear, startMonth, startDay);
        Calendar date = (Calendar) start.clone();
        date.set(year, month, day);
        long days = Math.round((date.getTimeInMillis() - start.getTimeInMillis()) / (24.0 * 60 * 60 * 1000));
        return days >= 0 && days < DAYS_IN_WEEK;
    }

    @Override
    protected void drawDay(Canvas canvas, int day, int startX, int stopX, int startY, int stopY) {
        boolean isDecoration = controller.getRowDecoration();
        String label = String.valueOf(day);
        float textWidth = textPaint.measureText(label);
        // A bar covers the label from its left edge; a circle is centred on it.
        textPaint.setTextAlign(isDecoration ? Paint.Align.LEFT : Paint.Align.CENTER);
        int centerX = (startX + stopX) / 2;
        int x = isDecoration ? (int) (centerX - textWidth / 2) : centerX;
        int y = (startY + stopY) / 2 + (int) (textPaint.getTextSize() / 3);
        drawMonthDay(canvas, year, month, day, x, y, startX, stopX, startY, stopY, isDecoration, textWidth,
                !isOutOfRange(year, month, day));
    }

    public abstract void drawMonthDay(Canvas canvas, int year, int month, int day, int x, int y, int startX,
                                      int stopX, int startY, int stopY, boolean isDecoration, float textWidth,
                                      boolean selectedDate);
}
