package com.jaltatia.tpdevicesettingimplmodule.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForSettingImpl
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.InfraredDetectionCapability
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import devicesetting.ShadowDeviceRequests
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

/** An IPC's settings home, started as the pages start it: it hosts the IPC setting page, whose rows are drawn from the camera. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class, shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class IPCSettingHostTest {
    @get:Rule val dir = TemporaryFolder()

    @Test
    fun theSettingsHomeOfAnIpcHostsTheIpcPage() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        val path = "/DevInfoManager/DevInfoForSetting"
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas[path] = RouteMeta.build(RouteType.PROVIDER, DevInfoServiceForSettingImpl::class.java, path, "DevInfoManager", null, -1, Int.MIN_VALUE)
        }
        TPDeviceInfoStorageContext.initHandle()
        TPDeviceInfoStorageContext.setupLocalDb(dir.root.absolutePath + "/local.db")
        // one channel: the store keeps it as a camera (type 0)
        val ipc = TPDeviceInfoStorageContext.addLocalDevice("10.0.0.9", 80, "admin", "pw", "AA-CC", 1, 443, 0, 0, "IPC-1")
        ShadowDeviceRequests.answers.clear()
        ShadowDeviceRequests.answer = DevResponse()
        // the setting load has read the camera's PIR capability (the page reads it unchecked for an online camera)
        // and no multi-sensor linkage (another test's may be kept)
        devicesetting.DeviceSettingManagerImpl.getMultiSensorLinkageList(1).clear()
        val context = Class.forName("com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext")
        @Suppress("UNCHECKED_CAST")
        val capabilities = context.getDeclaredField("infraredDetectionCapabilities")
            .apply { isAccessible = true }.get(context.getDeclaredField("INSTANCE").get(null)) as HashMap<String, InfraredDetectionCapability>
        val camera = TPDeviceInfoStorageContext.getDeviceBeanById(ipc.deviceID, -1, 1)
        for (listType in 0..1) capabilities["${camera.cloudDeviceID}_${listType}_-1"] = InfraredDetectionCapability()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()

        DeviceSettingActivity.startActivity(caller, ipc.deviceID, 1, -1)
        val started = shadowOf(caller).nextStartedActivityForResult
        val home = Robolectric.buildActivity(DeviceSettingActivity::class.java, started.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val page = home.supportFragmentManager.fragments.filterIsInstance<IPCSettingFragment>().single()
        // a camera that is no indoor-ring doorbell (sub type 11) hides the indoor ring row
        assertEquals(View.GONE, page.indoorRingItem.visibility)
    }
}
