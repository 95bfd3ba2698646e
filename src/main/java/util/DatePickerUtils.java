package util;

import android.content.res.Resources;
import android.util.TypedValue;

import java.util.Calendar;

/**
 * Helpers of the day picker.
 */
public class DatePickerUtils {

    /** Sets the calendar to the start of its day (in its own zone) and returns it. */
    public static Calendar normalize(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static float dpToPx(float dp, Resources resources) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
