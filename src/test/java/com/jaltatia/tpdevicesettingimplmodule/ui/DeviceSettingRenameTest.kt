package com.jaltatia.tpdevicesettingimplmodule.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForSettingImpl
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.ipc.R
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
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
import stubs.cloud.StandInCloud
import stubs.device.DeviceLink

/**
 * A camera renamed from its settings as a user does it: the settings home, its header to the device info page, the
 * name row to the name page, a new name saved. The name goes to the camera (the devices' stand-in), which keeps it:
 * the name page closes and the camera, and the device store, read it back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class DeviceSettingRenameTest {
    @get:Rule val dir = TemporaryFolder()
    private val cloud = StandInCloud(File("stubs/cloud/cloud.json").readText())

    @After
    fun tearDown() {
        System.clearProperty(DeviceLink.PROPERTY)
        cloud.stop()
    }

    @Test
    fun aNameSavedFromTheSettingsIsKeptByTheCameraAndReadBack() {
        System.setProperty(DeviceLink.PROPERTY, cloud.start())
        RouteFiles.init(RuntimeEnvironment.getApplication())
        val path = "/DevInfoManager/DevInfoForSetting"
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas[path] = RouteMeta.build(RouteType.PROVIDER, DevInfoServiceForSettingImpl::class.java, path, "DevInfoManager", null, -1, Int.MIN_VALUE)
        }
        TPDeviceInfoStorageContext.initHandle()
        TPDeviceInfoStorageContext.setupLocalDb(dir.root.absolutePath + "/local.db")
        // the state's LAN camera, added at its address
        val ipc = TPDeviceInfoStorageContext.addLocalDevice("192.168.0.60", 80, "admin", "Admin#123", "", 1, 443, 0, 0, "")
        devicesetting.DeviceSettingManagerImpl.getMultiSensorLinkageList(1).clear()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()

        DeviceSettingActivity.startActivity(caller, ipc.deviceID, 1, -1)
        val home = next(caller)
        home.findViewById<View>(R.id.settings_layout_header).performClick()
        val info = next(home)
        info.findViewById<View>(R.id.setting_alias).performClick()
        val name = next(info)
        name.findViewById<TextView>(R.id.setting_device_name_edit_text).text = "Porch camera"
        textView(name.window.decorView, name.getString(R.string.btn_save))!!.performClick()
        // the request runs on an IO thread and answers on the main one, where the page closes
        for (i in 0 until 100) { shadowOf(Looper.getMainLooper()).idle(); if (name.isFinishing) break; Thread.sleep(50) }

        assertTrue(name.isFinishing)
        val camera = cloud.state.getAsJsonArray("devices").map { it.asJsonObject }.single { it.get("mac").asString == "00-0A-EB-00-00-06" }
        assertEquals("Porch camera", camera.get("alias").asString)
        assertEquals("Porch camera", TPDeviceInfoStorageContext.getDeviceBeanById(ipc.deviceID, -1, 1).alias)
    }

    /** The activity [from] started, as the system starts it. */
    private fun next(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivityForResult.intent
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun textView(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.visibility == View.VISIBLE -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textView(view.getChildAt(it), text) }
        else -> null
    }
}
