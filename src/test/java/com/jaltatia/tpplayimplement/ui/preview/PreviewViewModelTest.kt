package com.jaltatia.tpplayimplement.ui.preview

import android.os.Looper
import app.constants.PlayEntranceType
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.DeviceInfoServiceForPlayImpl
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The preview's manual alarm: the camera's answer decides the alarm's state, a refusal changes nothing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class PreviewViewModelTest {
    @get:Rule val dir = TemporaryFolder()

    @Test
    fun anAlarmStopTheCameraRefusesLeavesTheAlarmCountingAndTellsTheError() {
        val app = RuntimeEnvironment.getApplication()
        TPDeviceInfoStorageContext.initHandle()
        TPDeviceInfoStorageContext.setupLocalDb(dir.root.absolutePath + "/devices.db")
        TPDeviceInfoStorageContext.addDevByQrCode("cloud-1", "uuid-1", "admin", "pw", 443)
        RouteFiles.init(app)
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas["/DevInfoManager/DevInfoForPlay"] = RouteMeta.build(RouteType.PROVIDER,
                DeviceInfoServiceForPlayImpl::class.java, "/DevInfoManager/DevInfoForPlay", "DevInfoManager", null, -1, Int.MIN_VALUE)
        }
        val preview = PreviewViewModel()
        preview.setupVideo(arrayOf("cloud-1"), intArrayOf(-1), arrayOf(""), 0, VideoConfigureBean(), true, 0L, PlayEntranceType.Home)
        val results = ArrayList<Pair<Int, Int>>()
        preview.getAlarmSwitchResult().observeForever { results.add(it) }
        preview.startCountdown(30_000L, 1000L)

        preview.turnOffAlarm(-1, "Stopping the alarm")
        val deadline = System.currentTimeMillis() + 5000
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertNotEquals(0, results.single().first)
        assertTrue(preview.isAlarmOn())
    }
}
