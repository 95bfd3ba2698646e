/*
 * Builds a TPDatePickerDialog for 10 March 2024 with a listener that records each day set and
 * refuses day 21, shows it in a FragmentActivity, and checks that the picker opens on March 2024.
 * It then sets a max date of 25 March and disables 19 March. Next it lays out the picker and the
 * March MonthView at fixed sizes and sends an ACTION_UP at the centre of the cells for days 19,
 * 20, 21 and 28. Only 20 passes every check, so the listener sees [20] and the dialog's calendar
 * ends on day 20.
 */
package com.jaltatia.datepickerlibrary.date

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** The date picker opens on its date's month; a tap on a day sets it unless the range (max date, disabled days) or the listener refuses it. */
@RunWith(RobolectricTestRunner::class)
class TPDatePickerDialogTest {
    @Test
    fun tapOnADaySetsItUnlessOutOfRangeOrRefused() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val set = mutableListOf<Int>()
        val dialog = TPDatePickerDialog.Builder().setYear(2024).setMonth(Calendar.MARCH).setDay(10)
            .setDateSetListener(object : TPDatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: TPDatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                    set += dayOfMonth
                }

                // Returning false for day 21 refuses that tap even though 21 lies inside the
                // allowed range.
                override fun canSelectDate(year: Int, monthOfYear: Int, dayOfMonth: Int) = dayOfMonth != 21
            }).build()
        dialog.show(activity.supportFragmentManager, "date")
        shadowOf(Looper.getMainLooper()).idle()
        val picker = dialog.dayPickerView
        assertEquals(2024, picker.currentYear)
        assertEquals(Calendar.MARCH, picker.currentMonth)

        val max = Calendar.getInstance()
        max.set(2024, Calendar.MARCH, 25)
        dialog.defaultLimiter.setMaxDate(max)
        val disabled = Calendar.getInstance()
        disabled.set(2024, Calendar.MARCH, 19)
        dialog.addDisabledDay(disabled)
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        // The picker is measured and laid out by hand at 700 px wide. The touch math below takes
        // that width as seven 100 px columns.
        picker.measure(exactly(700), exactly(2000))
        picker.layout(0, 0, 700, 2000)
        val month = picker.layoutManager!!.findViewByPosition(picker.getPosition(2024, Calendar.MARCH)) as MonthView
        // The month view is laid out again at the full width so its cells line up with the same
        // math.
        month.layout(0, 0, 700, 600)
        for (day in listOf(19, 20, 21, 28)) {
            // findDayOffset counts the blank cells before day 1. For example, with an offset of 5,
            // day 19 lands in cell 23, which is column 2, row 3.
            val cell = month.findDayOffset() + day - 1
            // The x value is the centre of the cell's column: for cell 23, 2 * 100 + 50 = 250. The
            // y value is the centre of its row, 3.5 row heights down for row 3.
            val x = (cell % 7) * 100 + 50f
            val y = (cell / 7) * month.rowHeight + month.rowHeight / 2f
            val now = SystemClock.uptimeMillis()
            // Only ACTION_UP is sent. The MonthView is expected to take it as a tap at that point.
            month.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0))
        }

        // Day 19 is disabled, 21 is refused by the listener and 28 is past the max date of the
        // 25th, which leaves only 20.
        assertEquals(listOf(20), set)
        assertEquals(20, dialog.calendar.get(Calendar.DAY_OF_MONTH))
    }
}
