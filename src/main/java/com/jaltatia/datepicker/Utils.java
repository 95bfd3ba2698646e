package com.jaltatia.datepicker;

import java.util.Calendar;

/**
 * Calendar helpers of the date picker and the charts that page by week.
 */
public class Utils {

    /**
     * Midnight of the first day of the week that holds the calendar's day, the week starting on
     * firstDayOfWeek (Calendar.SUNDAY ...), in the calendar's time zone; the calendar is not changed.
     */
    public static Calendar getStartTimeOfWeek(Calendar calendar, int firstDayOfWeek) {
        Calendar start = (Calendar) calendar.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        int offset = (start.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        start.add(Calendar.DAY_OF_MONTH, -offset);
        return start;
    }
}
