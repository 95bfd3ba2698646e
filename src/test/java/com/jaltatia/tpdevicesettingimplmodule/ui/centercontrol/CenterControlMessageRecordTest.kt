package com.jaltatia.tpdevicesettingimplmodule.ui.centercontrol

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.nav.RouteFiles
import app.res.ViewIds
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devmanager.ui.DeviceListServiceImp
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.cloud.StandInCloud
import java.io.File

/** The doorbell's video messages page against the stand-in cloud: its messages listed, one deleted from its popup. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class CenterControlMessageRecordTest {
    /**
     * Built from the JSON state file when the test class is instantiated; start() in the test
     * returns the address it serves on.
     */
    private val cloud = StandInCloud(File("stubs/cloud/cloud.json").readText())
    private val doorbell = "80A1C0FFEE000000000000000000000000000003"

    @After
    fun tearDown() {
        TPNetworkContext.deInit()
        cloud.stop()
    }

    @Test
    fun deletingAMessageAlreadyGoneFromTheCloudLeavesTheOtherMessagesListed() {
        TPNetworkContext.initNetWork()
        TPNetworkContext.updateServiceUrl(TPNetworkContext.BIZ_CLOUD, cloud.start())
        RouteFiles.init(RuntimeEnvironment.getApplication())
        // the device-list route group is not built yet: its service by hand
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas["/DeviceListManager/ServicePath"] = RouteMeta.build(RouteType.PROVIDER, DeviceListServiceImp::class.java,
                "/DeviceListManager/ServicePath", "DeviceListManager", null, -1, Int.MIN_VALUE)
        }
        // The page gets the device it shows from the extra_device_id extra.
        val page = Robolectric.buildActivity(
            CenterControlMessageRecordActivity::class.java, Intent().putExtra("extra_device_id", doorbell)
        ).setup().get()
        val list = page.findViewById<RecyclerView>(ViewIds.title_bar_list_recycler_list)
        // Three rows means the cloud's first answer has been shown.
        waitFor { rows(list).size == 3 }
        // the newest message is deleted meanwhile from another phone: the cloud answers its delete with no success
        synchronized(cloud) { cloud.state.getAsJsonArray("messages").remove(0) }

        // Long-pressing the first row, the newest message, opens its popup; a click on the popup's
        // content view is taken as its delete action.
        list.getChildAt(0).performLongClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.performClick()
        // Waits only for the row count to change, then checks which rows remain.
        waitFor { rows(list).size != 3 }

        // The two remaining rows, in order; each row's first text joins a name and a time with two
        // spaces.
        assertEquals(listOf("Neighbour  1735642800000", "Courier  1735556400000"), rows(list))
    }

    private fun rows(list: RecyclerView): List<String> {
        // measure(0, 0) passes unspecified specs, and the fixed 1080 by 1920 layout then attaches
        // the visible rows; only each row's first child TextView is read.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { ((list.getChildAt(it) as ViewGroup).getChildAt(0) as TextView).text.toString() }
    }

    /** Runs the main looper until [done] holds (the cloud's answer came back), 10 s at most. */
    private fun waitFor(done: () -> Boolean) {
        // Deadline 10 s from now; the loop also ends as soon as done() holds, idling the looper
        // every 20 ms.
        val deadline = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Fails the test if the deadline passed without done() holding.
        assertTrue(done())
    }
}
