/*
 * Answers the picker's range questions from a min date, a max date and two sorted day sets, and
 * parcels them so a dialog can rebuild the limiter from saved state. When any selectable days
 * exist, they replace both the min/max bounds and the disabled days. The controller is not written
 * to the parcel, so after a restore setController must be called again before the time zone and
 * selected day come from the dialog.
 */
package com.jaltatia.datepickerlibrary.date;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.TreeSet;

import util.DatePickerUtils;

/**
 * Limits the picker to a min and max date, less the disabled days; when selectable days are
 * given, only those can be picked.
 */
public class DefaultDateRangeLimiter implements DateRangeLimiter {

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    /**
     * Without a controller, new dates use the device's default time zone and getSelectedDay
     * returns 0.
     */
    private transient DatePickerController controller;
    private Calendar minDate;
    private Calendar maxDate;
    /**
     * TreeSet orders and matches Calendars by compareTo, that is by instant, so every stored day
     * is normalized and isOutOfRange normalizes its lookup too; the first and last entries give
     * the range ends.
     */
    private final TreeSet<Calendar> selectableDays = new TreeSet<>();
    private final TreeSet<Calendar> disabledDays = new TreeSet<>();

    public DefaultDateRangeLimiter() {
    }

    protected DefaultDateRangeLimiter(Parcel in) {
        minDate = readCalendar(in);
        maxDate = readCalendar(in);
        // The counts and entry order must mirror writeToParcel: min, max, selectable count then
        // days, disabled count then days.
        for (int i = in.readInt(); i > 0; i--) {
            selectableDays.add(readCalendar(in));
        }
        for (int i = in.readInt(); i > 0; i--) {
            disabledDays.add(readCalendar(in));
        }
    }

    public void setController(DatePickerController controller) {
        this.controller = controller;
    }

    public void setMinDate(Calendar calendar) {
        // Stores a normalized clone, so later changes to the caller's calendar do not move the
        // bound.
        minDate = DatePickerUtils.normalize((Calendar) calendar.clone());
    }

    public void setMaxDate(Calendar calendar) {
        maxDate = DatePickerUtils.normalize((Calendar) calendar.clone());
    }

    public void addSelectableDay(Calendar day) {
        selectableDays.add(DatePickerUtils.normalize((Calendar) day.clone()));
    }

    public void addDisabledDay(Calendar day) {
        disabledDays.add(DatePickerUtils.normalize((Calendar) day.clone()));
    }

    private TimeZone timeZone() {
        return controller == null ? TimeZone.getDefault() : controller.getTimeZone();
    }

    @Override
    public Calendar getMinDate() {
        // With selectable days the range runs from the earliest to the latest of them, and minDate
        // is ignored.
        if (!selectableDays.isEmpty()) {
            return (Calendar) selectableDays.first().clone();
        }
        if (minDate != null) {
            return (Calendar) minDate.clone();
        }
        // The fallback bound is January 1 of the default start year; getMaxDate does the same with
        // December 31 of the end year.
        Calendar calendar = Calendar.getInstance(timeZone());
        calendar.set(DEFAULT_START_YEAR, Calendar.JANUARY, 1);
        return DatePickerUtils.normalize(calendar);
    }

    @Override
    public Calendar getMaxDate() {
        if (!selectableDays.isEmpty()) {
            return (Calendar) selectableDays.last().clone();
        }
        if (maxDate != null) {
            return (Calendar) maxDate.clone();
        }
        Calendar calendar = Calendar.getInstance(timeZone());
        calendar.set(DEFAULT_END_YEAR, Calendar.DECEMBER, 31);
        return DatePickerUtils.normalize(calendar);
    }

    /** The day of month of the controller's selected date, 0 without a controller. */
    @Override
    public int getSelectedDay() {
        return controller == null ? 0 : controller.getSelectedCalendarDay().getDay();
    }

    @Override
    public boolean isOutOfRange(int year, int month, int day) {
        Calendar date = Calendar.getInstance(timeZone());
        // The month is zero-based as in Calendar; normalizing lets the date match stored days of
        // the same normalized instant.
        date.set(year, month, day);
        DatePickerUtils.normalize(date);
        if (!selectableDays.isEmpty()) {
            return !selectableDays.contains(date);
        }
        // before and after compare instants, so a day equal to the min or max counts as in range.
        return disabledDays.contains(date) || date.before(getMinDate()) || date.after(getMaxDate());
    }

    /** A day in range stays; one before or after the range becomes its first or last day. */
    @Override
    public Calendar getLimitedDate(Calendar calendar) {
        // Changes and returns the given calendar, not a copy; for example, with max on Dec 31 a
        // Jan 3 date is set to max's exact instant, time of day included.
        Calendar min = getMinDate();
        Calendar max = getMaxDate();
        if (calendar.before(min)) {
            calendar.setTimeInMillis(min.getTimeInMillis());
        } else if (calendar.after(max)) {
            calendar.setTimeInMillis(max.getTimeInMillis());
        }
        return calendar;
    }

    private static Calendar readCalendar(Parcel in) {
        long millis = in.readLong();
        // Long.MIN_VALUE marks a null calendar; writeCalendar writes no zone string after it, so
        // none is read here.
        if (millis == Long.MIN_VALUE) {
            return null;
        }
        // The zone is restored by its ID, so the day fields come back as they were written.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(in.readString()));
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    private static void writeCalendar(Parcel out, Calendar calendar) {
        out.writeLong(calendar == null ? Long.MIN_VALUE : calendar.getTimeInMillis());
        if (calendar != null) {
            out.writeString(calendar.getTimeZone().getID());
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        writeCalendar(out, minDate);
        writeCalendar(out, maxDate);
        out.writeInt(selectableDays.size());
        for (Calendar day : selectableDays) {
            writeCalendar(out, day);
        }
        out.writeInt(disabledDays.size());
        for (Calendar day : disabledDays) {
            writeCalendar(out, day);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DefaultDateRangeLimiter> CREATOR = new Parcelable.Creator<DefaultDateRangeLimiter>() {
        @Override
        public DefaultDateRangeLimiter createFromParcel(Parcel in) {
            return new DefaultDateRangeLimiter(in);
        }

        @Override
        public DefaultDateRangeLimiter[] newArray(int size) {
            return new DefaultDateRangeLimiter[size];
        }
    };
}
