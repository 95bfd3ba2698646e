package com.jaltatia.tpplayimplement.ui.chart

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import com.jaltatia.devmanager.ui.devicelist.StartedTestApp
import com.jaltatia.util.TPTimeUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.GregorianCalendar

/** The chart's date screen in month mode: "This month" still marks the current month after the screen is made anew. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class ChartChooseDateActivityTest {

    private fun checkIcon(activity: ChartChooseDateActivity, position: Int): View {
        val list = activity.findViewById<RecyclerView>(ViewIds.chooseMonthRecyclerView)
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(ViewIds.monthCheckIcon)
    }

    @Test
    fun thisMonthAfterRotationMarksTheCurrentMonth() {
        // as the passenger chart opens it in month mode: a month three back chosen, pages from ten years ago
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val chart = Fragment()
        host.supportFragmentManager.beginTransaction().add(chart, "chart").commitNow()
        val shown = GregorianCalendar(TPTimeUtils.getTimeZone()).apply { add(Calendar.MONTH, -3) }
        val min = GregorianCalendar(TPTimeUtils.getTimeZone()).apply { add(Calendar.YEAR, -10); set(Calendar.DAY_OF_YEAR, 1) }
        ChartChooseDateActivity.launch(host, chart, 2, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH) + 1,
            shown.get(Calendar.DAY_OF_MONTH), min, 1, "dev", 0, 0)

        val controller = Robolectric.buildActivity(ChartChooseDateActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        controller.recreate()
        val activity = controller.get()

        activity.titleBar.leftTv.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // the list starts at this month: row 0 now carries the check, the month chosen before does not
        assertEquals(View.VISIBLE, checkIcon(activity, 0).visibility)
        assertEquals(View.INVISIBLE, checkIcon(activity, 3).visibility)
    }
}
