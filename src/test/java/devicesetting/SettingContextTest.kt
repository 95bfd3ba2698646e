package devicesetting

import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForSettingImpl
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A launcher sets up the setting context of a device; the setting pages handed no device read it. */
@RunWith(RobolectricTestRunner::class)
class SettingContextTest {
    @get:Rule val dir = TemporaryFolder()

    @Test
    fun thePagesReadTheDeviceTheLauncherSetUpUntilItIsCleared() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        val path = "/DevInfoManager/DevInfoForSetting"
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas[path] = RouteMeta.build(RouteType.PROVIDER, DevInfoServiceForSettingImpl::class.java, path, "DevInfoManager", null, -1, Int.MIN_VALUE)
        }
        TPDeviceInfoStorageContext.initHandle()
        TPDeviceInfoStorageContext.setupLocalDb(dir.root.absolutePath + "/local.db")
        val added = TPDeviceInfoStorageContext.addLocalDevice("10.0.0.8", 80, "admin", "pw", "AA-BB", 4, 443, 0, 0, "NVR-4")
        val cloudId = DeviceSettingManagerImpl.getDeviceSetting(added.deviceID, 0).cloudDeviceID
        SettingManagerContext.setBatteryLocked(true)

        SettingManagerContext.clearAll()
        SettingManagerContext.initDeviceSettings(cloudId, -1, 0)

        assertEquals("AA-BB", DeviceSettingManagerImpl.getDeviceSettingForSelf()!!.getMac())
        assertEquals(false, SettingManagerContext.isBatteryLocked())

        SettingManagerContext.clearAll()

        assertNotEquals("AA-BB", DeviceSettingManagerImpl.getDeviceSettingForSelf()?.getMac())
    }
}
