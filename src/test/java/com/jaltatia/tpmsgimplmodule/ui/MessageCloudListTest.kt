/*
 * Runs the message list against a local server built from stubs/cloud/cloud.json, whose address is
 * set as the MESSAGE_CLOUD URL before the list opens. One camera is registered with
 * MessageManagerProxyImp, and MessageEventListActivity is opened for it. The hosted
 * MessageListV2Fragment is then driven through a tap, a long press, delete and confirm. After each
 * step the test polls both the rendered rows and the server's JSON state, since answers arrive
 * asynchronously. tearDown empties the shared singleton's maps and shuts down the network and the
 * server, so later tests start empty.
 */
package com.jaltatia.tpmsgimplmodule.ui

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.nav.RouteFiles
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.IPCMessageDevice
import com.jaltatia.tpmsgimplmodule.MessageManagerProxyImp
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.jaltatia.uifoundation.dialog.TipsDialog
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

/** The messages job against the stand-in cloud: a device's list shows its messages, a tap opens one and marks it read, a delete deletes it there. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class MessageCloudListTest {
    /**
     * The path is relative to the working directory, so the test must run where stubs/cloud can be
     * found.
     */
    private val cloud = StandInCloud(File("stubs/cloud/cloud.json").readText())
    private val camera = "80A1C0FFEE000000000000000000000000000001"

    @After
    fun tearDown() {
        MessageManagerProxyImp.instance.messagesByDevice.clear()
        MessageManagerProxyImp.instance.mDevices.clear()
        TPNetworkContext.deInit()
        cloud.stop()
    }

    @Test
    fun theCamerasMessagesAreListedOpenedMarkedReadAndDeletedAtTheMessageService() {
        TPNetworkContext.initNetWork()
        TPNetworkContext.updateServiceUrl(TPNetworkContext.MESSAGE_CLOUD, cloud.start())
        RouteFiles.init(RuntimeEnvironment.getApplication())
        // refreshDevices fills mDevices, whose single entry becomes the list's device extra.
        MessageManagerProxyImp.instance.refreshDevices(listOf(IPCMessageDevice(camera, 1, false, -1, "")))
        val list = Robolectric.buildActivity(
            MessageEventListActivity::class.java,
            Intent().putExtra("message_device_info", MessageManagerProxyImp.instance.mDevices.single())
        ).setup().get()
        val fragment = list.supportFragmentManager.fragments.filterIsInstance<MessageListV2Fragment>().single()
        // Two rows are expected for the camera once the server has answered.
        waitFor { rows(fragment).size == 2 }
        assertTrue(rows(fragment)[0].text.toString(), rows(fragment)[0].text.startsWith("Front door camera"))
        // The list is newest first: index 3 comes before index 1.
        assertEquals(listOf(3L, 1L), fragment.viewModel.getMessageList().map { it.messageIndex })

        rows(fragment)[0].performClick()
        assertEquals(MessageDetailActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
        // hasRead is checked in the server's state rather than locally, so the wait reads the
        // JSON.
        waitFor { message(3)?.get("hasRead")?.asBoolean == true }

        rows(fragment)[0].performLongClick()
        fragment.binding!!.deleteIv.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = fragment.childFragmentManager.findFragmentByTag(TipsDialog.TAG) as TipsDialog
        dialog.dialog!!.findViewById<TextView>(R.id.dialog_select_confirm_tv).performClick()
        // The wait ends only when the server no longer holds index 3 and the list has redrawn to
        // one row.
        waitFor { message(3) == null && rows(fragment).size == 1 }
        assertEquals(listOf(1L), fragment.viewModel.getMessageList().map { it.messageIndex })
    }

    /**
     * Locks on cloud while reading its state so the read does not overlap changes made under the
     * same lock. It returns null once the message is gone.
     */
    private fun message(index: Long) = synchronized(cloud) {
        cloud.state.getAsJsonArray("deviceMessages").map { it.asJsonObject }.firstOrNull { it.get("messageIndex").asLong == index }
    }

    private fun rows(fragment: MessageListV2Fragment): List<TextView> {
        val rv = fragment.binding!!.messageListRv
        // No layout pass runs on its own here, so the list is measured and laid out at 1080x1920
        // by hand before its children are read. Every child is cast to TextView.
        rv.measure(0, 0)
        rv.layout(0, 0, 1080, 1920)
        return (0 until rv.childCount).map { rv.getChildAt(it) as TextView }
    }

    /** Runs the main looper until [done] holds (the message service's answer came back), 10 s at most. */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The final check turns a timeout into a failure.
        assertTrue(done())
    }
}
