/*
 * Starts DeviceSettingActivity for a four-channel device kept in a fresh local store and checks
 * that the home hosts NVRSettingFragment showing its hide-inactive row. The device info provider
 * route is registered with ARouter before the store is set up. Device requests are answered by
 * ShadowDeviceRequests.
 */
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

/** An NVR's settings home, started as the pages start it: it hosts the NVR setting page, which reads the NVR's channels. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class NVRSettingHostTest {
    /**
     * Holds this test's local.db, deleted after it runs.
     */
    @get:Rule val dir = TemporaryFolder()

    @Test
    fun theSettingsHomeOfAnNvrHostsTheNvrPage() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        val path = "/DevInfoManager/DevInfoForSetting"
        // Registers the setting-side device info provider at the path the setting code looks up.
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas[path] = RouteMeta.build(RouteType.PROVIDER, DevInfoServiceForSettingImpl::class.java, path, "DevInfoManager", null, -1, Int.MIN_VALUE)
        }
        // The handle is set up before the database file is given to the store.
        TPDeviceInfoStorageContext.initHandle()
        TPDeviceInfoStorageContext.setupLocalDb(dir.root.absolutePath + "/local.db")
        // four channels: the store keeps it as an NVR (type 1)
        val nvr = TPDeviceInfoStorageContext.addLocalDevice("10.0.0.8", 80, "admin", "pw", "AA-BB", 4, 443, 0, 0, "NVR-4")
        // Clears answers another test may have queued, so requests get the default DevResponse set
        // next.
        ShadowDeviceRequests.answers.clear()
        ShadowDeviceRequests.answer = DevResponse()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()

        // startActivity only records the intent on the caller's shadow.
        DeviceSettingActivity.startActivity(caller, nvr.deviceID, 1, -1)
        // The home is started for a result, so its intent is read from
        // nextStartedActivityForResult.
        val started = shadowOf(caller).nextStartedActivityForResult
        val home = Robolectric.buildActivity(DeviceSettingActivity::class.java, started.intent).setup().get()
        // Runs the main-thread work the home posted while starting, so its fragment is attached.
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails if the home hosts a different page or more than one NVR page.
        val page = home.supportFragmentManager.fragments.filterIsInstance<NVRSettingFragment>().single()
        // an NVR of more than one channel offers to hide its inactive channels
        assertEquals(View.VISIBLE, page.hideInactiveItem.visibility)
    }
}
