package com.jaltatia.tpmsgimplmodule.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import app.nav.RouteFiles
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.ipc.bean.MessageExtendBean
import com.jaltatia.tpmsgexport.core.MessageService
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.jaltatia.util.TPTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.UnbuiltServices
import stubs.cloud.StandInCloud
import stubs.device.DeviceLink
import java.io.File

/** A camera message's video page plays the camera's SD card recording at the message's time, or shows that it holds none. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class MessageVideoTest {
    @get:Rule
    val dir = TemporaryFolder()
    private val cloud = StandInCloud(File("stubs/cloud/cloud.json").readText())

    @After
    fun tearDown() {
        System.clearProperty(DeviceLink.PROPERTY)
        cloud.stop()
    }

    @Test
    fun theCameraMessagePlaysItsRecordingOrShowsThereIsNone() {
        System.setProperty(DeviceLink.PROPERTY, cloud.start())
        // the state's camera in the device store, logged into (the player and the search use its credentials)
        TPDeviceInfoStorageContext.initHandle()
        TPDeviceInfoStorageContext.setupLocalDb(dir.root.absolutePath + "/devices.db")
        TPDeviceInfoStorageContext.addDevByQrCode(CAMERA, "uuid-camera", "", "", 0)
        assertEquals(0, TPDeviceInfoStorageContext.connect(CAMERA, 0, 0))

        // 2025-01-01 20:00:00 (the camera holds a recording then): the cell leaves loading and plays
        val played = open(at("2025-01-01 20:00:00"))
        waitFor { played.viewModel.getCurrentPlayerStatus()?.channelStatus == 2 }
        assertEquals(View.GONE, played.torbeTixView.loadingProgressBar.visibility)

        // 2024-12-31 20:00:00 (none then): the cell's no-stream state, its text
        val none = open(at("2024-12-31 20:00:00"))
        waitFor { none.viewModel.getCurrentPlayerStatus()?.channelStatus == 4 }
        assertEquals("Local no stream", none.torbeTixView.statusText.text.toString())
    }

    /** The detail of the camera's short video message at [time] (seconds), as the message list opens it. */
    private fun open(time: Long): MessageDetailVideoFragment {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        UnbuiltServices.register()
        val service = ARouter.getInstance().build("/MessageManager/ServicePath").navigation() as MessageService
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        val camera = DeviceBeanForMessageSelect(CAMERA, -1)
        val message = MessageBean(
            "m$time", time, time, time, 1, intArrayOf(20), 0, 0, 0, emptyList(), 0,
            false, false, "", "", emptyList(), -1, false, 0f, MessageExtendBean()
        ).apply { deviceInfo = camera }
        service.openMessageDetail(list, camera, message, 0, false)
        val detail = Robolectric.buildActivity(MessageDetailActivity::class.java, shadowOf(list).nextStartedActivityForResult.intent)
            .setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return detail.supportFragmentManager.fragments.filterIsInstance<MessageDetailVideoFragment>().single()
    }

    /** The time in seconds, in the app's time zone (the messages' and the recordings'). */
    private fun at(time: String): Long = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy-MM-dd HH:mm:ss").parse(time)!!.time / 1000

    /** Runs the main looper until [done] holds (the camera's answer came back), 10 s at most. */
    private fun waitFor(done: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("no answer")
    }

    private companion object {
        const val CAMERA = "80A1C0FFEE000000000000000000000000000001"
    }
}
