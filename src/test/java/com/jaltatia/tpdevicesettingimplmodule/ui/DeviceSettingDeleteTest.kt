/*
 * Runs the delete flow against a StandInCloud built from cloud.json. The cloud's first device goes
 * into the device store and into the list manager's "home-1", and the settings activity opens for
 * it. The test clicks the remove button and the dialog's delete text, then pumps the main looper
 * until the page finishes. The cloud's address reaches DeviceLink through a system property and
 * the network context as the basic cloud URL; tearDown undoes both and stops the cloud. The
 * assertions then read the cloud's state, the manager's home list and the PageIndex indexes
 * received on the bus.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.channel.DeviceForListWrapper
import app.model2.PageIndex
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.busevent.BusEvent
import com.jaltatia.devicelistmanagerexport.bean.DeviceListBean
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForSettingImpl
import com.jaltatia.deviceinfoliststorage.LoadDevListCallBack
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.ipc.R
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import devicelist.DeviceListManagerImplement
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowDialog
import stubs.cloud.StandInCloud
import stubs.device.DeviceLink

/**
 * A cloud camera deleted from its settings as a user does it: the settings home's remove button, its delete. The cloud
 * unbinds it, the page closes, and the camera leaves the device list's home, of which the device tab is told.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class DeviceSettingDeleteTest {
    /**
     * Holds local.db, so every test starts from an empty store.
     */
    @get:Rule val dir = TemporaryFolder()
    /**
     * Read relative to the working directory; its state JSON is both the source of the camera and
     * what the final assertions inspect.
     */
    private val cloud = StandInCloud(File("stubs/cloud/cloud.json").readText())

    /**
     * Runs after the test even when it fails, so the property, the network setup and the running
     * cloud don't reach later tests in the same JVM.
     */
    @After
    fun tearDown() {
        System.clearProperty(DeviceLink.PROPERTY)
        TPNetworkContext.deInit()
        cloud.stop()
    }

    @Test
    fun aCameraDeletedFromItsSettingsLeavesTheDeviceListAndTheTabIsTold() {
        // start() returns the address that every cloud and device request below is sent to.
        val address = cloud.start()
        System.setProperty(DeviceLink.PROPERTY, address)
        TPNetworkContext.initNetWork()
        TPNetworkContext.updateServiceUrl(TPNetworkContext.BASIC_CLOUD, address)
        RouteFiles.init(RuntimeEnvironment.getApplication())
        val path = "/DevInfoManager/DevInfoForSetting"
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas[path] = RouteMeta.build(RouteType.PROVIDER, DevInfoServiceForSettingImpl::class.java, path, "DevInfoManager", null, -1, Int.MIN_VALUE)
        }
        TPDeviceInfoStorageContext.initHandle()
        TPDeviceInfoStorageContext.setupLocalDb(dir.root.absolutePath + "/local.db")
        // The multi-sensor linkage list is static and may still hold entries from another test,
        // which would change what the settings home shows.
        devicesetting.DeviceSettingManagerImpl.getMultiSensorLinkageList(0).clear()
        // the cloud's camera, as the cloud load hands it to the device store and lists it for its home
        val bean = TPGson.fromJson(cloud.state.getAsJsonArray("devices")[0].toString(), DeviceListBean::class.java)!!
        // The callback ignores status changes; the device list is only needed in the store so the
        // bean can be read back next.
        TPDeviceInfoStorageContext.setupDeviceList2(mutableListOf(bean), -1, "home-1", object : LoadDevListCallBack {
            override fun onLoadDevListStatusChange(status: Int) {}
        })
        // Reads the stored bean back by cloud id, so its deviceID is the store's own id, which is
        // the one the settings page is started with.
        val camera = TPDeviceInfoStorageContext.getDeviceBeanByCloudId(bean.deviceId, -1, 0)
        val manager = DeviceListManagerImplement.instance
        // The home holds only this camera, so after the delete its list is expected to be empty.
        manager.setDevicesForHome("home-1", mutableListOf(DeviceForListWrapper(camera, 0)))
        val told = mutableListOf<Int>()
        // Records each PageIndex's index; the test expects exactly one event, with index 0.
        BaseApplication.instance.busManager.register(PageIndex::class.java, object : BusEvent<PageIndex> {
            override fun onReceiveEvent(event: PageIndex) { told += event.index }
        })
        // A plain activity whose shadow records the intent it starts instead of launching a page.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()

        DeviceSettingActivity.startActivity(caller, camera.deviceID, 0, -1)
        // The settings page is started for a result, so its intent is read from
        // nextStartedActivityForResult and the page is built from it.
        val home = Robolectric.buildActivity(DeviceSettingActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<View>(R.id.b6).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The click opens a dialog; after idling, the latest dialog is the one whose delete text
        // is clicked.
        val dialog = ShadowDialog.getLatestDialog()
        // the camera checks its account's security (the cloud's verification status) before the unbind
        textView(dialog.window!!.decorView, home.getString(R.string.delete))!!.performClick()
        // the unbind runs on an IO thread and answers on the main one, where the page closes
        for (i in 0 until 100) { shadowOf(Looper.getMainLooper()).idle(); if (home.isFinishing) break; Thread.sleep(50) }

        // The wait allows at most 100 rounds of idling plus 50 ms sleeps, about five seconds.
        assertTrue(home.isFinishing)
        // No device with the camera's deviceId may remain in the cloud's devices array.
        assertTrue(cloud.state.getAsJsonArray("devices").none { it.asJsonObject.get("deviceId").asString == bean.deviceId })
        assertEquals(emptyList<String>(), manager.getDevicesByHome("home-1").map { it.cloudDeviceID })
        // listOf(0) fails both on a second event and on any other index.
        assertEquals(listOf(0), told)
    }

    /**
     * Depth-first search for a visible TextView whose text matches exactly, children in order; the
     * first match wins and null means none. Only the TextView's own visibility is checked, not its
     * parents'.
     */
    private fun textView(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.visibility == View.VISIBLE -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textView(view.getChildAt(it), text) }
        else -> null
    }
}
