package com.jaltatia.tpplayimplement.ui.preview

import android.Manifest
import android.content.Intent
import android.os.Looper
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.DeviceInfoServiceForPlayImpl
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplibcomm.ui.view.FeatureController
import com.jaltatia.tplibcomm.ui.view.MiniVideoView
import com.jaltatia.tpplayimplement.motor.PreviewMotorFragment
import com.jaltatia.tpplayimplement.ui.videocall.VideoCallActivityTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.cloud.StandInCloud
import stubs.device.DeviceLink
import java.io.File

/**
 * The preview page of a device, as the device list opens it for one that has no detail page: it builds its views, the mini
 * video and the motor panel, and lays them out; its talk row starts and stops the window's microphone.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VideoCallActivityTest.CallInBackgroundApp::class)
class PreviewActivityTest {
    @get:Rule val dir = TemporaryFolder()

    @Test
    fun thePreviewPageBuildsItsMiniVideoAndMotorPanel() {
        val preview = open("cloud-1", "admin", "pw", 443)

        assertTrue(preview.miniVideoView is MiniVideoView)
        assertNotNull(preview.supportFragmentManager.findFragmentByTag(PreviewMotorFragment.getTag())?.view)
    }

    /** The talk row starts the microphone of the doorbell's window (the stand-ins' doorbell reports speech); a second tap stops it. */
    @Test
    fun theTalkRowStartsTheDoorbellsMicrophoneAndASecondTapStopsIt() {
        val cloud = StandInCloud(File("stubs/cloud/cloud.json").readText())
        System.setProperty(DeviceLink.PROPERTY, cloud.start())
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
            val preview = open(DOORBELL, "admin", "Doorbell#1", 80)
            val viewModel = preview.createPreviewViewModel() // the screen's own, from its view model store
            val window = preview.getCurrentWindowIndex()
            fun microphone() = viewModel.getWindowController().getPlayerStatus(window, false, true).channelStatus
            val talk = FeatureController.FeatureData(4, true, true, true)

            preview.onFeatureClick(talk)
            waitFor { microphone() == 2 }
            assertTrue(viewModel.isVoiceCalling(window))

            preview.onFeatureClick(talk)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(0, microphone())
            assertFalse(viewModel.isVoiceCalling(window))
        } finally {
            System.clearProperty(DeviceLink.PROPERTY)
            cloud.stop()
        }
    }

    /** The preview page of the device [id], as the store holds it with these credentials. */
    private fun open(id: String, user: String, password: String, port: Int): PreviewActivity {
        val app = RuntimeEnvironment.getApplication()
        TPDeviceInfoStorageContext.initHandle()
        TPDeviceInfoStorageContext.setupLocalDb(dir.root.absolutePath + "/devices.db")
        TPDeviceInfoStorageContext.addDevByQrCode(id, "uuid-1", user, password, port)
        RouteFiles.init(app)
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas["/DevInfoManager/DevInfoForPlay"] = RouteMeta.build(RouteType.PROVIDER,
                DeviceInfoServiceForPlayImpl::class.java, "/DevInfoManager/DevInfoForPlay", "DevInfoManager", null, -1, Int.MIN_VALUE)
        }
        val intent = Intent(app, PreviewActivity::class.java)
            .putExtra("extra_device_id", arrayOf(id)).putExtra("extra_channel_id", intArrayOf(-1))
            .putExtra("extra_group_id", arrayOf("0")).putExtra("extra_list_type", 0)
            .putExtra("extra_video_config", VideoConfigureBean())
        return Robolectric.buildActivity(PreviewActivity::class.java, intent).create().start().resume().visible().get()
    }

    /** Runs the main looper until [done] holds (the device's answer came back), 10 s at most. */
    private fun waitFor(done: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("no answer")
    }

    private companion object {
        /** The doorbell of stubs/cloud/cloud.json. */
        const val DOORBELL = "80A1C0FFEE000000000000000000000000000003"
    }
}
