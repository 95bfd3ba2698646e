package com.jaltatia.tpplayimplement.ui.preview

import android.content.Intent
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.DeviceInfoServiceForPlayImpl
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplibcomm.ui.view.MiniVideoView
import com.jaltatia.tpplayimplement.motor.PreviewMotorFragment
import com.jaltatia.tpplayimplement.ui.videocall.VideoCallActivityTest
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The preview page of a device, as the device list opens it for one that has no detail page: it builds its views, the mini video and the motor panel, and lays them out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VideoCallActivityTest.CallInBackgroundApp::class)
class PreviewActivityTest {
    @get:Rule val dir = TemporaryFolder()

    @Test
    fun thePreviewPageBuildsItsMiniVideoAndMotorPanel() {
        val app = RuntimeEnvironment.getApplication()
        TPDeviceInfoStorageContext.initHandle()
        TPDeviceInfoStorageContext.setupLocalDb(dir.root.absolutePath + "/devices.db")
        TPDeviceInfoStorageContext.addDevByQrCode("cloud-1", "uuid-1", "admin", "pw", 443)
        RouteFiles.init(app)
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas["/DevInfoManager/DevInfoForPlay"] = RouteMeta.build(RouteType.PROVIDER,
                DeviceInfoServiceForPlayImpl::class.java, "/DevInfoManager/DevInfoForPlay", "DevInfoManager", null, -1, Int.MIN_VALUE)
        }
        val intent = Intent(app, PreviewActivity::class.java)
            .putExtra("extra_device_id", arrayOf("cloud-1")).putExtra("extra_channel_id", intArrayOf(-1))
            .putExtra("extra_group_id", arrayOf("0")).putExtra("extra_list_type", 0)
            .putExtra("extra_video_config", VideoConfigureBean())

        val preview = Robolectric.buildActivity(PreviewActivity::class.java, intent).create().start().resume().visible().get()

        assertTrue(preview.miniVideoView is MiniVideoView)
        assertNotNull(preview.supportFragmentManager.findFragmentByTag(PreviewMotorFragment.getTag())?.view)
    }
}
