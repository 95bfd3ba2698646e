package com.jaltatia.datepickerlibrary.date;

import android.os.Parcelable;

import java.util.Calendar;

/**
 * The days a picker may show and select; kept across a dialog's saved state.
 */
public interface DateRangeLimiter extends Parcelable {

    Calendar getMinDate();

    Calendar getMaxDate();

    int getSelectedDay();

    boolean isOutOfRange(int year, int month, int day);

    Calendar getLimitedDate(Calendar calendar);
}
