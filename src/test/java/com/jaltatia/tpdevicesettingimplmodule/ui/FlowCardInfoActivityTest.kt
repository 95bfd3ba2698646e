/*
 * Checks the 4G flow card pages under Robolectric with ShadowDeviceRequests answering device
 * queries. The first test starts the info page through its launch method and feeds one answer that
 * serves both of its queries. It then checks the operator, mode and IMEI shown, and the extras of
 * the statistics page the title row starts. The second test uses the info view model directly to
 * show that its loading count drops only when the main looper runs. The third sets the German
 * locale, hands the statistics view model daily and monthly data, and checks the chart values.
 * idleUntil pumps the main looper until a condition holds or five seconds pass.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.devicesetting.viewmodel.FlowCardData
import app.devicesetting.viewmodel.FlowCardInfoDetailViewModel
import app.devicesetting.viewmodel.FlowCardStatisticsDataViewModel
import app.res.StringRes
import app.res.ViewIds
import com.github.mikephil.charting.charts.BarChart
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.ipc.R
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.jaltatia.uifoundation.view.SettingItemView
import devicesetting.ShadowDeviceRequests
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Locale

/** A 4G camera's flow card page, started as the setting service starts it: it shows the card's operator, network mode and IMEI the camera answers, and its statistics row opens the statistics for the same camera and channel. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class, shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class FlowCardInfoActivityTest {

    /**
     * Does not fail by itself on timeout; each caller asserts afterwards.
     */
    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun showsTheCardTheCameraAnswersAndOpensItsStatistics() {
        // With no queued answers left, every request gets the single answer set below.
        ShadowDeviceRequests.answers.clear()
        // one answer for both queries (they run at once): the status reads info_4g, the base info info_base
        ShadowDeviceRequests.answer = DevResponse(0,
            """{"lte_manager":{"info_4g":{"isp":"1","network_mode":"LTE"},"info_base":{"imei":"861234567890123"}}}""")
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()

        FlowCardInfoActivity.launch(caller, "dev-4g", 2)
        // launch() only records the intent on the caller's shadow; the page is built from that
        // intent next.
        val started = shadowOf(caller).nextStartedActivity
        val page = Robolectric.buildActivity(FlowCardInfoActivity::class.java, started).setup().get()
        val isp = page.findViewById<TextView>(R.id.flow_card_info_item_isp)!!
        val mode = page.findViewById<TextView>(R.id.flow_card_info_item_ip)!!
        val imei = page.findViewById<TextView>(R.id.flow_card_info_item_imei)!!
        // The operator comes from the same info_4g part as the mode, so waiting on the mode covers
        // it; the IMEI comes from the separate base info query.
        idleUntil { imei.text.isNotEmpty() && mode.text.isNotEmpty() }

        // The operator code "1" is expected to appear as the flowCardIspType1 string, not as the
        // raw code.
        assertEquals(page.getString(StringRes.flowCardIspType1), isp.text.toString())
        assertEquals("LTE", mode.text.toString())
        assertEquals("861234567890123", imei.text.toString())

        // The click only records the started intent, which is then checked for the same device id
        // and channel; the -1 default makes a missing channel extra fail.
        page.findViewById<SettingItemView>(ViewIds.titleSettingItem)!!.performClick()
        val statistics = shadowOf(page).nextStartedActivity
        assertEquals(FlowCardStatisticsDataActivity::class.java.name, statistics.component?.className)
        assertEquals("dev-4g", statistics.getStringExtra("extra_device_id"))
        assertEquals(2, statistics.getIntExtra("extra_channel_id", -1))
    }

    @Test
    fun theBaseInfoAnswerIsCountedOffOnlyOnTheMainThread() {
        ShadowDeviceRequests.answers.clear()
        ShadowDeviceRequests.answer = DevResponse(0, "{}")
        // The model is used without any page, so only this test's request changes loadingCount.
        val model = FlowCardInfoDetailViewModel()
        model.requestDeviceLTEInfoBean("dev-4g", 0, 2)
        // the main thread has not run yet, so the answer, however soon it comes, is not counted off
        val until = System.currentTimeMillis() + 2000
        // Gives a background thread up to 2000 ms to count the answer off; the count still being 1
        // afterwards shows it waits for the main thread.
        while (model.loadingCount != 0 && System.currentTimeMillis() < until) Thread.sleep(10)
        assertEquals(1, model.loadingCount)

        // Running the main looper delivers the posted count-off, bringing the count to 0.
        idleUntil { model.loadingCount == 0 }
        assertEquals(0, model.loadingCount)
    }

    @Test
    fun theStatisticsChartsShowTheUsageUnderACommaDecimalLocale() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        FlowCardStatisticsDataActivity.launch(caller, "dev-4g", 2)
        val page = Robolectric.buildActivity(FlowCardStatisticsDataActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val statistics = ViewModelProvider(page)[FlowCardStatisticsDataViewModel::class.java]
        // The default locale is global, so it is saved here and restored in finally, even if an
        // assertion fails.
        val locale = Locale.getDefault()
        try {
            // The German locale formats decimals with a comma, so 2.5 would be written "2,5"
            // wherever the values pass through locale formatting.
            Locale.setDefault(Locale.GERMANY)
            // what the daily and then the monthly load hand over when both succeed: the charts are redrawn from it
            statistics.setFlowData(0, listOf(FlowCardData("20240601", 2.5), FlowCardData("20240602", 12.0)))
            statistics.setFlowData(1, listOf(FlowCardData("202406", 0.75)))
            statistics.postStatisticsState(false, true)

            val daily = page.findViewById<BarChart>(ViewIds.chart_first)!!.data.dataSets[0]
            // Each entry's y is the usage as a float: 2.5 and 12.0 become 2.5f and 12f.
            assertEquals(listOf(2.5f, 12f), daily.entries.map { it.y })
            val monthly = page.findViewById<BarChart>(ViewIds.chart_second)!!.data.dataSets[0]
            assertEquals(listOf(0.75f), monthly.entries.map { it.y })
        } finally {
            Locale.setDefault(locale)
        }
    }
}
