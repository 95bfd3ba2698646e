/*
 * Builds every Calendar and SimpleDateFormat fresh for each call, in the zone getTimeZone returns
 * at that moment, so a change to the sync flag applies to the next call. Day arithmetic goes
 * through ignoreTimeInADay, which zeroes the clock fields. The duration formatters split a count
 * of seconds into parts and choose a TimeConstants pattern by the largest part that is not zero.
 * The parsers return the epoch or 0 rather than throwing.
 */
package com.jaltatia.util;

import com.jaltatia.constant.TimeConstants;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time helpers. Times are shown in the app's time zone: the phone's zone while time zone sync is on
 * (the setting, see {@link #setTimeZoneSyncStatus}), else {@link TimeConstants#DEFAULT_TIME_ZONE}.
 * Durations are in seconds unless a name says millis.
 */
public class TPTimeUtils {
    /**
     * volatile so a change made on one thread is seen by the others; the phone's zone is used
     * until it is turned off.
     */
    private static volatile boolean timeZoneSync = true;

    public static void setTimeZoneSyncStatus(boolean enable) {
        timeZoneSync = enable;
    }

    public static TimeZone getTimeZone() {
        // TimeZone.getDefault is read on every call, so a change to the phone's zone is picked up
        // at once.
        return timeZoneSync ? TimeZone.getDefault() : TimeZone.getTimeZone(TimeConstants.DEFAULT_TIME_ZONE);
    }

    public static String getTimeZoneName() {
        return getTimeZone().getID();
    }

    /**
     * Uses the app zone, which follows the sync flag.
     */
    public static Calendar getCalendarInGMTByTimeZone() {
        return Calendar.getInstance(getTimeZone());
    }

    /**
     * Ignores the sync flag and always uses the default zone.
     */
    public static Calendar getCalendarInGMT8() {
        return Calendar.getInstance(TimeZone.getTimeZone(TimeConstants.DEFAULT_TIME_ZONE));
    }

    public static SimpleDateFormat getSimpleDateFormatInGMTByTimeZone(String pattern) {
        // A new instance per call means callers never share one; SimpleDateFormat is not
        // thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(getTimeZone());
        return format;
    }

    public static SimpleDateFormat getSimpleDateFormatInGMT(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // Uses STANDARD_TIME_ZONE, not the app zone, whatever the sync flag says.
        format.setTimeZone(TimeZone.getTimeZone(TimeConstants.STANDARD_TIME_ZONE));
        return format;
    }

    /** The date of [dateString] in [pattern]; the epoch if it does not parse. */
    public static Date getDateInGMTByTimeZone(String pattern, String dateString) {
        try {
            Date date = getSimpleDateFormatInGMTByTimeZone(pattern).parse(dateString);
            return date != null ? date : new Date(0);
        } catch (ParseException | NullPointerException e) {
            return new Date(0);
        }
    }

    /** The milliseconds of [timeString] read with [format]; 0 if it does not parse. */
    public static long getUTCLongFromTimeString(DateFormat format, String timeString) {
        try {
            Date date = format.parse(timeString);
            return date != null ? date.getTime() : 0;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static String getTimeStringFromUTCLong(DateFormat format, long timeMillis) {
        return format.format(new Date(timeMillis));
    }

    public static String getTimeStringWithTimeZone(String pattern, long timeMillis) {
        return getSimpleDateFormatInGMTByTimeZone(pattern).format(new Date(timeMillis));
    }

    public static String getTimeFromUTCLong(long timeMillis) {
        return getTimeStringWithTimeZone("yyyy-MM-dd HH:mm:ss", timeMillis);
    }

    public static String formatTimeStamp2TimeString(long timeMillis) {
        return getTimeStringWithTimeZone("HH:mm", timeMillis);
    }

    public static String getFormatDateString(long timeMillis) {
        return getTimeStringWithTimeZone("yyyy-MM-dd", timeMillis);
    }

    /** Two digits: 3 -> "03". */
    public static String dateInt2DateString(int value) {
        return String.format(Locale.getDefault(), "%02d", value);
    }

    public static int compareTimestamp(long first, long second) {
        // Negative, zero or positive as first is earlier than, equal to or later than second.
        return Long.compare(first, second);
    }

    public static void setStartTimeInDay(Calendar calendar) {
        // HOUR_OF_DAY rather than HOUR, so an afternoon time goes back to midnight and not to
        // noon.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /** The start of the day that holds [timeMillis]. */
    public static Calendar ignoreTimeInADay(long timeMillis) {
        Calendar calendar = getCalendarInGMTByTimeZone();
        calendar.setTimeInMillis(timeMillis);
        setStartTimeInDay(calendar);
        return calendar;
    }

    /**
     * The start of calendar month [month] (0-11) of the year of [timeMillis], or of the year before
     * when [lastYear] (months after the current one, in a window of the last twelve months).
     */
    public static Calendar ignoreTimeInAMonth(long timeMillis, int month, boolean lastYear) {
        Calendar calendar = ignoreTimeInADay(timeMillis);
        if (lastYear) {
            // Going back a year before the month is set covers windows that span a new year.
            calendar.add(Calendar.YEAR, -1);
        }
        // The day is reset to 1 along with the month, so a source date on the 31st cannot roll the
        // result into the following month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month);
        return calendar;
    }

    public static long getStartTimeMillis(int year, int month, int day) {
        Calendar calendar = getCalendarInGMTByTimeZone();
        // clear drops the current time and any leftover fields, so the result is exactly midnight
        // in the app zone; month is 0-based.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    /** The last millisecond of the day. */
    public static long getEndTimeMillis(int year, int month, int day) {
        // Relies on Calendar's lenient rollover: day 32 of January is February 1, and one
        // millisecond earlier is 23:59:59.999 on January 31.
        return getStartTimeMillis(year, month, day + 1) - 1;
    }

    /** Seconds from the start of the day to [timeMillis]. */
    public static int getSecondsInDay(long timeMillis) {
        // 01:02:03 in the app zone gives 3723.
        return (int) ((timeMillis - ignoreTimeInADay(timeMillis).getTimeInMillis()) / TimeConstants.TIME_IN_MILLION);
    }

    /** "今天", "昨天", else month and day as "3月,12". */
    public static String getTimeStamp2TodayOrYesterday(long timeMillis) {
        long day = ignoreTimeInADay(timeMillis).getTimeInMillis();
        Calendar today = ignoreTimeInADay(System.currentTimeMillis());
        if (day == today.getTimeInMillis()) {
            return TimeConstants.TODAY;
        }
        // Stepping the calendar back a day handles the ends of months and years: on March 1 this
        // gives February's last day.
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (day == today.getTimeInMillis()) {
            return TimeConstants.YESTERDAY;
        }
        Calendar calendar = ignoreTimeInADay(timeMillis);
        // MONTH is 0-based, hence the + 1.
        return (calendar.get(Calendar.MONTH) + 1) + TimeConstants.TIME_UNIT_MONTH + "," + calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static String getTimeStamp2DayOfWeek(long timeMillis) {
        Calendar calendar = ignoreTimeInADay(timeMillis);
        // DAY_OF_WEEK counts from Sunday (1); the names start on Monday.
        return TimeConstants.DAY_OF_WEEK[(calendar.get(Calendar.DAY_OF_WEEK) + 5) % TimeConstants.DAY_IN_WEEK];
    }

    /** "mm:ss", or "h:mm:ss" with the hour always or only when there is one. */
    public static String formatTimeToString(long seconds, TimeConstants.TimeFormat format) {
        // 3725 s splits into 1 h, 2 min and 5 s and uses the hour pattern; 125 s with
        // FORMAT_SHOW_HOUR_IF_NEED has 0 hours and uses the minute pattern with 2 and 5.
        long hour = seconds / TimeConstants.SECOND_IN_HOUR;
        long minute = seconds % TimeConstants.SECOND_IN_HOUR / TimeConstants.SECOND_IN_MINUTE;
        long second = seconds % TimeConstants.SECOND_IN_MINUTE;
        if (format == TimeConstants.TimeFormat.FORMAT_SHOW_HOUR || hour > 0) {
            return String.format(Locale.getDefault(), TimeConstants.TIME_FORMAT[1], hour, minute, second);
        }
        return String.format(Locale.getDefault(), TimeConstants.TIME_FORMAT[0], minute, second);
    }

    public static String getDurationString(long seconds) {
        // The hour appears only when the duration has one.
        return formatTimeToString(seconds, TimeConstants.TimeFormat.FORMAT_SHOW_HOUR_IF_NEED);
    }

    public static String getDurationString(int seconds) {
        return getDurationString((long) seconds);
    }

    public static String getDurationStringWithChineseUnit(long seconds) {
        long hour = seconds / TimeConstants.SECOND_IN_HOUR;
        long minute = seconds % TimeConstants.SECOND_IN_HOUR / TimeConstants.SECOND_IN_MINUTE;
        long second = seconds % TimeConstants.SECOND_IN_MINUTE;
        String[] formats = TimeConstants.TIME_FORMAT_WITH_CHINESE_UNIT;
        // Picks the pattern by the largest part that is not zero: 65 s gives formats[1] with 1 and
        // 5, 5 s gives formats[2]. Smaller parts stay even at zero, so 3600 s gives 1, 0, 0.
        if (hour > 0) {
            return String.format(Locale.getDefault(), formats[0], hour, minute, second);
        }
        if (minute > 0) {
            return String.format(Locale.getDefault(), formats[1], minute, second);
        }
        return String.format(Locale.getDefault(), formats[2], second);
    }

    public static String getDurationStringWithChineseUnit(int seconds) {
        return getDurationStringWithChineseUnit((long) seconds);
    }

    /** Whole days, else whole hours, else minutes and seconds, else seconds. */
    public static String getCountDownDurationStringWithChineseUnit(int seconds) {
        String[] formats = TimeConstants.TIME_FORMAT_COUNT_DOWN_WITH_CHINESE_UNIT;
        // Whole units round down, and only the minutes case keeps a remainder: 90000 s is 1 day
        // and 5400 s is 1 hour.
        if (seconds >= TimeConstants.SECOND_IN_DAY) {
            return String.format(Locale.getDefault(), formats[0], seconds / TimeConstants.SECOND_IN_DAY);
        }
        if (seconds >= TimeConstants.SECOND_IN_HOUR) {
            return String.format(Locale.getDefault(), formats[1], seconds / TimeConstants.SECOND_IN_HOUR);
        }
        if (seconds >= TimeConstants.SECOND_IN_MINUTE) {
            return String.format(Locale.getDefault(), formats[2], seconds / TimeConstants.SECOND_IN_MINUTE,
                    seconds % TimeConstants.SECOND_IN_MINUTE);
        }
        return String.format(Locale.getDefault(), formats[3], seconds);
    }

    /** Days (when [withDay]), hours, minutes and seconds with their units, the zero ones left out. */
    public static String getFormatDurationFromTimeSec(long seconds, boolean withDay) {
        StringBuilder builder = new StringBuilder();
        long rest = seconds;
        // Without withDay, hours can pass 24: 90061 s gives 25 hours, 1 minute and 1 second.
        if (withDay && rest >= TimeConstants.SECOND_IN_DAY) {
            builder.append(rest / TimeConstants.SECOND_IN_DAY).append(TimeConstants.TIME_UNIT_DAY);
            rest %= TimeConstants.SECOND_IN_DAY;
        }
        if (rest >= TimeConstants.SECOND_IN_HOUR) {
            builder.append(rest / TimeConstants.SECOND_IN_HOUR).append(TimeConstants.TIME_UNIT_HOUR);
            rest %= TimeConstants.SECOND_IN_HOUR;
        }
        if (rest >= TimeConstants.SECOND_IN_MINUTE) {
            builder.append(rest / TimeConstants.SECOND_IN_MINUTE).append(TimeConstants.TIME_UNIT_MIN);
            rest %= TimeConstants.SECOND_IN_MINUTE;
        }
        // Zero parts are left out (3605 s gives 1 hour and 5 seconds), but an input of 0 still
        // gives 0 seconds, so the text is never empty.
        if (rest > 0 || builder.length() == 0) {
            builder.append(rest).append(TimeConstants.TIME_UNIT_SEC);
        }
        return builder.toString();
    }

    public static String getFormatSimplifyDurationFromTimeSec(int seconds) {
        return getFormatDurationFromTimeSec(seconds, false);
    }

    public static String getFormatSimplifyDurationFromTimeMillis(long millis) {
        // Millis are cut to whole seconds, so 1999 ms shows as 1 second.
        return getFormatDurationFromTimeSec(millis / TimeConstants.TIME_IN_MILLION, false);
    }
}
