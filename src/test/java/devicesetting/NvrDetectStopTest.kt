package devicesetting

import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForSettingImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Leaving the NVR check (NVRDetectActivity.onDestroy's stopNvrDetect) asks the NVR to stop all its diagnoses. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class NvrDetectStopTest {
    @Test
    fun stopNvrDetectSendsTheStopOfAllDiagnosesForTheNvrItself() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        val path = "/DevInfoManager/DevInfoForSetting"
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas[path] = RouteMeta.build(RouteType.PROVIDER, DevInfoServiceForSettingImpl::class.java, path, "DevInfoManager", null, -1, Int.MIN_VALUE)
        }
        ShadowDeviceRequests.sent.clear()

        DeviceSettingManagerImpl.stopNvrDetect(7L)

        // No device is stored under id 7, so the store answers an empty one (cloud id "").
        assertEquals(listOf("stopAllNvrDiagnose /-1"), ShadowDeviceRequests.sent)
    }
}
