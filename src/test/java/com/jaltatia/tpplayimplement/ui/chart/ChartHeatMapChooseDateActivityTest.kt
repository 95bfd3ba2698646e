/*
 * Drives ChartHeatMapChooseDateActivity through its own click handler and date listener rather
 * than real touches. open builds the activity with start and end calendars in a bundle, and tap
 * makes a new View carrying the wanted id and passes it to onClick. One test picks a new start day
 * and confirms, checking that the returned bundle keeps the old start hour. The other confirms a
 * start later than the end and checks that a TipsDialog appears and the activity does not finish.
 */
package com.jaltatia.tpplayimplement.ui.chart

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.res.ViewIds
import com.jaltatia.devmanager.ui.devicelist.StartedTestApp
import com.jaltatia.uifoundation.dialog.TipsDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.GregorianCalendar

/** The heat map's date screen: a picked date keeps the chosen hour and goes back on confirm; a start after the end is refused. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class ChartHeatMapChooseDateActivityTest {

    /**
     * Zeroes everything below the hour; for example daysAgo(5, 8) is five days back at
     * 08:00:00.000, so calendars differ only in day and hour.
     */
    private fun daysAgo(days: Int, hour: Int) = GregorianCalendar().apply {
        add(Calendar.DATE, -days)
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }

    private fun open(start: GregorianCalendar, end: GregorianCalendar): ChartHeatMapChooseDateActivity {
        val bundle = Bundle().apply { putSerializable("start_calendar", start); putSerializable("end_calendar", end) }
        val intent = Intent(RuntimeEnvironment.getApplication(), ChartHeatMapChooseDateActivity::class.java)
            .putExtra("calendar_info", bundle)
        return Robolectric.buildActivity(ChartHeatMapChooseDateActivity::class.java, intent).setup().get()
    }

    /**
     * The test relies on onClick reading only the view's id, so an unattached View with that id
     * takes the same branch as a tap.
     */
    private fun tap(activity: ChartHeatMapChooseDateActivity, id: Int) = activity.onClick(View(activity).apply { this.id = id })

    @Test
    fun aPickedStartDateKeepsItsHourAndGoesBack() {
        val activity = open(daysAgo(5, 8), daysAgo(1, 20))
        tap(activity, ViewIds.startDateLayout)
        assertEquals(View.VISIBLE, activity.pickerContainer.visibility)

        val day = daysAgo(3, 0)
        // The listener is called directly with a day three days back; Calendar.MONTH is
        // zero-based, which matches DatePicker's onDateSet convention.
        activity.onDateSetListener.onDateSet(activity.datePickerDialog, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        assertEquals(View.GONE, activity.pickerContainer.visibility)

        tap(activity, ViewIds.titleBarRightText)
        assertEquals(1, shadowOf(activity).resultCode)
        val info = shadowOf(activity).resultIntent.getBundleExtra("extra_heatmap_datetime_info")!!
        val start = info.getSerializable("extra_heatmap_start_calendar") as GregorianCalendar
        assertEquals(day.get(Calendar.DAY_OF_MONTH), start.get(Calendar.DAY_OF_MONTH))
        assertEquals(8, start.get(Calendar.HOUR_OF_DAY))
    }

    @Test
    fun aStartAfterTheEndIsRefused() {
        val activity = open(daysAgo(1, 20), daysAgo(2, 8))
        tap(activity, ViewIds.titleBarRightText)
        // Flushes the dialog's show transaction so that findFragmentByTag can see it.
        activity.supportFragmentManager.executePendingTransactions()
        assertFalse(activity.isFinishing)
        assertTrue(activity.supportFragmentManager.findFragmentByTag(ChartHeatMapChooseDateActivity.TAG) is TipsDialog)
        // a day before the 30-day window cannot be chosen
        val old = daysAgo(40, 0)
        assertFalse(activity.onDateSetListener.canSelectDate(old.get(Calendar.YEAR), old.get(Calendar.MONTH), old.get(Calendar.DAY_OF_MONTH)))
    }
}
