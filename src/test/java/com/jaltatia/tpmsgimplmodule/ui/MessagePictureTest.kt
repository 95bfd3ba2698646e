/*
 * Opens a picture message's detail the way a message list does, through the provider's
 * openMessageDetail, against a local server from stubs/cloud/cloud.json. The detail activity is
 * built from the intent the launching Activity recorded for a result. The test waits until the
 * image view gets a drawable, then checks the visibility of the picture, the loading layout and
 * the progress bar. It also checks the decoded picture's width and the server's call log. tearDown
 * resets the network context and stops the server.
 */
package com.jaltatia.tpmsgimplmodule.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.ImageView
import app.nav.RouteFiles
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.ipc.bean.MessageExtendBean
import com.jaltatia.tpmsgexport.core.MessageService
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
import start.UnbuiltServices
import stubs.cloud.StandInCloud
import java.io.File

/** A picture message's detail leaves loading and shows the picture the message service holds for it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class MessagePictureTest {
    private val cloud = StandInCloud(File("stubs/cloud/cloud.json").readText())

    @After
    fun tearDown() {
        TPNetworkContext.deInit()
        cloud.stop()
    }

    @Test
    fun theDoorbellsMessageShowsItsPicture() {
        TPNetworkContext.initNetWork()
        TPNetworkContext.updateServiceUrl(TPNetworkContext.MESSAGE_CLOUD, cloud.start())
        RouteFiles.init(RuntimeEnvironment.getApplication())
        // Registered before the provider lookup, as in the other detail tests.
        UnbuiltServices.register()
        val service = ARouter.getInstance().build("/MessageManager/ServicePath").navigation() as MessageService
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        // the state's doorbell message (index 2), as the message list keeps it: its picture named 2.png
        val doorbell = DeviceBeanForMessageSelect("80A1C0FFEE000000000000000000000000000003", -1)
        // Both time fields share one value in seconds, and the channel is -1.
        val message = MessageBean(
            "2", 2L, 1735729200L, 1735729200L, 1, intArrayOf(1), 0, 0, 0, listOf("2.png"), 0,
            false, false, "", "", emptyList(), -1, false, 0f, MessageExtendBean()
        ).apply { deviceInfo = doorbell }
        service.openMessageDetail(list, doorbell, message, 0, false)
        val detail = Robolectric.buildActivity(MessageDetailActivity::class.java, shadowOf(list).nextStartedActivityForResult.intent)
            .setup().get()

        val picture = detail.findViewById<ImageView>(R.id.matrixImage)
        val deadline = System.currentTimeMillis() + 10000
        // Loops until a drawable arrives or 10 s pass. The checks below run either way and fail on
        // a timeout.
        while (picture.drawable == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(View.VISIBLE, picture.visibility)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.loadingLayout).visibility)
        assertTrue(picture.isShown && !detail.findViewById<View>(R.id.progressBar).isShown)
        // 64 is the expected width of the picture the server holds for this message.
        assertEquals(64, picture.drawable.intrinsicWidth)
        // The server appends each call it handles to the calls array, read under the same lock.
        // Resource 0 of the message must have been requested.
        assertTrue(synchronized(cloud) { cloud.state.getAsJsonArray("calls").map { it.asString } }.contains("getMessageResource 0"))
    }
}
