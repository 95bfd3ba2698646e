package com.jaltatia.tpdevicesettingimplmodule.ui.alarm

import android.app.Activity
import android.os.Looper
import android.view.View
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicelistmanagerexport.bean.DeviceListBean
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForSettingImpl
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.LoadDevListCallBack
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.ipc.R
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingModifyActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext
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
import stubs.cloud.StandInCloud
import java.io.File

/** A camera's offline alarm page (modify tag 47): its switch turned on is kept by the cloud, and the page opened again shows it on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class, shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class SettingDeviceOfflineAlarmFragmentTest {
    /**
     * A fresh folder per test holds the local database file, so no stored devices carry over
     * between runs.
     */
    @get:Rule val dir = TemporaryFolder()

    @Test
    fun theAlarmSwitchedOnIsReadBackWhenThePageOpensAgain() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        val path = "/DevInfoManager/DevInfoForSetting"
        // Registers the setting info provider under its path by hand, so lookups of that path
        // resolve to DevInfoServiceForSettingImpl in this test.
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas[path] = RouteMeta.build(RouteType.PROVIDER, DevInfoServiceForSettingImpl::class.java, path, "DevInfoManager", null, -1, Int.MIN_VALUE)
        }
        // The store's handle is set up first, then its database file inside the temporary folder,
        // both before any device is stored.
        TPDeviceInfoStorageContext.initHandle()
        TPDeviceInfoStorageContext.setupLocalDb(dir.root.absolutePath + "/local.db")
        ShadowDeviceRequests.answer = DevResponse(TPNetworkContext.EC_NET_ERROR)
        // The cloud starts from the JSON state in stubs/cloud/cloud.json, read relative to the
        // test run's working directory.
        val cloud = StandInCloud(File("stubs/cloud/cloud.json").readText())
        TPNetworkContext.initNetWork()
        TPNetworkContext.updateServiceUrl(TPNetworkContext.BASIC_CLOUD, cloud.start())
        try {
            // the cloud's camera, as its device list hands it to the device store
            val camera = TPGson.fromJson(cloud.state.getAsJsonArray("devices")[0].toString(), DeviceListBean::class.java)!!
            // Hands the cloud's camera to the store so the page can find it; the status callback
            // is ignored.
            TPDeviceInfoStorageContext.setupDeviceList2(mutableListOf(camera), -1, "home-1", object : LoadDevListCallBack {
                override fun onLoadDevListStatusChange(status: Int) {}
            })
            // The page is opened with the store's deviceID for the camera, looked up from its
            // cloud id.
            val id = TPDeviceInfoStorageContext.getDeviceBeanByCloudId(camera.deviceId, -1, 0).deviceID
            // A bare activity acts as the caller; Robolectric records the intent that
            // startModifyActivity starts on its shadow instead of launching it.
            val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
            // Each call builds a fresh modify activity from the last intent started for result, so
            // the second open loads the setting anew instead of reusing the first page's state.
            fun open(): Activity {
                DeviceSettingModifyActivity.startModifyActivity(caller, id, 0, 47, -1)
                return Robolectric.buildActivity(DeviceSettingModifyActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent)
                    .setup().get()
            }
            // Idles the main looper up to 200 times, 25 ms apart (about 5 s), and stops as soon as
            // done() holds; a timeout does not fail here, so the assertions decide.
            fun waitFor(done: () -> Boolean) {
                for (i in 0 until 200) { shadowOf(Looper.getMainLooper()).idle(); if (done()) break; Thread.sleep(25) }
            }
            // The cloud's log of handled calls, as strings; it is empty while the log array does
            // not exist yet.
            fun calls() = cloud.state.getAsJsonArray("calls")?.map { it.asString }.orEmpty()

            val page = open()
            // The switch is clicked only after the page has fetched the current config, so the
            // click changes the state the page has just loaded.
            waitFor { "getOfflineMsgConfig 0" in calls() }
            page.findViewById<View>(R.id.setting_item_right_switch)!!.performClick()
            waitFor { "changeOfflineMsgConfig 0" in calls() }
            page.finish()
            val again = open()
            // Waits for the second page's own fetch: a count of 2 tells it apart from the first
            // page's.
            waitFor { calls().count { it == "getOfflineMsgConfig 0" } == 2 }
            // One more idle lets the answer to that fetch reach the views before they are read.
            shadowOf(Looper.getMainLooper()).idle()

            // The cloud's stored state for this camera must be enabled, which shows the click was
            // sent and not only drawn.
            assertEquals(true, cloud.state.getAsJsonObject("offlineAlarms").getAsJsonObject(camera.deviceId).get("enabled").asBoolean)
            // the time plan row shows only for an alarm that is on
            assertEquals(View.VISIBLE, again.findViewById<View>(R.id.itemSettingContainer)!!.visibility)
        } finally {
            TPNetworkContext.deInit()
            cloud.stop()
        }
    }
}
