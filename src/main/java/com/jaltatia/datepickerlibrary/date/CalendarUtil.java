package com.jaltatia.datepickerlibrary.date;

import com.jaltatia.datepicker.Utils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Calendar helpers of the day picker.
 */
public class CalendarUtil {

    /**
     * The week that holds the calendar's day, starting on firstDayOfWeek: its first day's year,
     * month and day and its last day's year, month and day (keys startWeekYear, startWeekMonth,
     * startWeekDay, endWeekYear, endWeekMonth, endWeekDay).
     */
    public static Map<String, Integer> getWeekRange(Calendar calendar, int firstDayOfWeek) {
        Calendar start = Utils.getStartTimeOfWeek(calendar, firstDayOfWeek);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 6);
        Map<String, Integer> range = new HashMap<>();
        range.put("startWeekYear", start.get(Calendar.YEAR));
        range.put("startWeekMonth", start.get(Calendar.MONTH));
        range.put("startWeekDay", start.get(Calendar.DAY_OF_MONTH));
        range.put("endWeekYear", end.get(Calendar.YEAR));
        range.put("endWeekMonth", end.get(Calendar.MONTH));
        range.put("endWeekDay", end.get(Calendar.DAY_OF_MONTH));
        return range;
    }
}
