package com.jaltatia.tpplayimplement.ui.chart

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.jaltatia.util.TPTimeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.GregorianCalendar

/** The heat map's date screen: only the last 30 days can be picked, and a picked day keeps the hour already chosen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChartHeatMapChooseDateActivityTest.ScreenApp::class)
class ChartHeatMapChooseDateActivityTest {
    /** the screen opens normally (a visible app sends a new screen through its recovery) */
    class ScreenApp : CallTestApp() {
        override fun isActivityVisible(activity: AppCompatActivity) = false
    }

    @Test
    fun onlyTheLastThirtyDaysArePickableAndAPickedDayKeepsItsHour() {
        val app = RuntimeEnvironment.getApplication()
        val zone = TPTimeUtils.getTimeZone()
        val start = GregorianCalendar(zone).apply { add(Calendar.DATE, -1); set(Calendar.HOUR_OF_DAY, 8) }
        val end = GregorianCalendar(zone).apply { add(Calendar.DATE, -1); set(Calendar.HOUR_OF_DAY, 20) }
        val intent = Intent(app, ChartHeatMapChooseDateActivity::class.java).putExtra("calendar_info",
            Bundle().apply { putSerializable("start_calendar", start); putSerializable("end_calendar", end) })
        val screen = Robolectric.buildActivity(ChartHeatMapChooseDateActivity::class.java, intent).setup().get()

        val listener = screen.onDateSetListener
        fun daysAgo(days: Int) = GregorianCalendar(zone).apply { add(Calendar.DATE, -days) }
        fun pickable(day: Calendar) = listener.canSelectDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        assertTrue(pickable(daysAgo(0)))
        assertTrue(pickable(daysAgo(29)))
        assertFalse(pickable(daysAgo(30)))
        assertFalse(pickable(daysAgo(-1)))

        screen.pickerType = 1 // the start date's picker
        val picked = daysAgo(3)
        listener.onDateSet(screen.datePickerDialog, picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH))
        assertEquals(picked.get(Calendar.DAY_OF_MONTH), screen.startCalendar.get(Calendar.DAY_OF_MONTH))
        assertEquals(8, screen.startCalendar.get(Calendar.HOUR_OF_DAY))
        assertEquals(20, screen.endCalendar.get(Calendar.HOUR_OF_DAY))
    }
}
