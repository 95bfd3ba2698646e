package com.jaltatia.datepickerlibrary.date;

import com.jaltatia.datepicker.AbstractDayMessageHandler;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * What the day picker's views read from and report to their dialog (TPDatePickerDialog).
 */
public interface DatePickerController {

    void onDayClick(int year, int month, int day);

    void addDateChangeListener(TPDatePickerDialog.OnDateChangedListener listener);

    int getSelectedDay();

    MonthAdapter.CalendarDay getSelectedCalendarDay();

    Calendar getMinDate();

    Calendar getMaxDate();

    /** Whether a day is outside the range, disabled, or not among the selectable days. */
    boolean isOutOfRange(int year, int month, int day);

    int getWeekStart();

    int getViewType();

    boolean getRowDecoration();

    int getChooseColor();

    boolean isHighlighted(int year, int month, int day);

    TimeZone getTimeZone();

    AbstractDayMessageHandler getDayDecorator();
}
