/*
 * Adds a device by its code against a StandInCloud whose URL serves as BASIC_CLOUD and as
 * DeviceLink.PROPERTY. LoadingStateHelper holds the code that the ID entry would store, and
 * DeviceAddUtils.isSupportedTpDevice judges it. The local add function calls
 * DeviceAddRepository.addDeviceByQrCode on the main dispatcher and idles the main looper until
 * BindDevCallback reports. After a good bind, the repository's store is queried by device ID and
 * by MAC, and the cloud's device list is read directly. tearDown clears the property and stops the
 * cloud.
 */
package com.jaltatia.tpdeviceaddimplmodule

import android.os.Looper
import app.crypto.DeviceAddUtils
import app.deviceadd.DeviceAddRepository
import app.deviceadd.LoadingListener
import app.loadstate.LoadingStateHelper
import app.nav.RouteFiles
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.cloud.StandInCloud
import stubs.device.DeviceLink
import stubs.device.StandInDevices
import java.io.File

/**
 * The add by a device's code: a code no device holds is no supported device; the LAN camera's is added and bound to the
 * account, and the store names it by its MAC too.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class DeviceAddByCodeTest {
    private val cloud = StandInCloud(File("stubs/cloud/cloud.json").readText())

    @After
    fun tearDown() {
        System.clearProperty(DeviceLink.PROPERTY)
        TPNetworkContext.deInit()
        cloud.stop()
    }

    @Test
    fun theHallCamerasCodeAddsItToTheAccountsDeviceList() {
        TPNetworkContext.initNetWork()
        TPNetworkContext.updateServiceUrl(TPNetworkContext.BASIC_CLOUD, cloud.start())
        // Sets DeviceLink's property to the cloud's URL; tearDown clears it again so later tests
        // do not reach this cloud.
        System.setProperty(DeviceLink.PROPERTY, cloud.url)
        RouteFiles.init(RuntimeEnvironment.getApplication())
        TPDeviceInfoStorageContext.initHandle()
        // the codes the ID entry makes of what is typed: its type check (DeviceAddByIDInputFragment.startAddDevice)
        LoadingStateHelper.getInstance().setDeviceInfo("TP1ABCDEFGHIJKLMNOPQ000", true, 0)
        // The first code is rejected as unsupported; the second, set the same way, is accepted and
        // is the code used for every add below.
        assertFalse(DeviceAddUtils.isSupportedTpDevice(LoadingStateHelper.getInstance().deviceInfo))
        val code = "TP2HC6Q2M4X9R3T7W8ZK5P00"
        LoadingStateHelper.getInstance().setDeviceInfo(code, true, 0)
        assertTrue(DeviceAddUtils.isSupportedTpDevice(LoadingStateHelper.getInstance().deviceInfo))

        // the adding page's bind (addcamera.DeviceAddPresenter.bindDevice)
        fun add(password: String): Pair<Int, String?> {
            // Stays null until the callback runs; the loop below polls it every 20 ms for up to 10
            // s, and the !! fails the test if no answer came.
            var answer: Pair<Int, String?>? = null
            // The scope runs on Dispatchers.Main, which under Robolectric is the main looper that
            // the loop below idles, so the add's main-thread steps run during polling.
            DeviceAddRepository.addDeviceByQrCode(CoroutineScope(Dispatchers.Main), code, "admin", password, 0,
                object : LoadingListener { override fun onLoading() {} },
                object : BindDevCallback { override fun callback(result: Int, message: String?, tutkCaterory: Int, packageEntry: Int) { answer = result to message } })
            val deadline = System.currentTimeMillis() + 10000
            while (answer == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            return answer!!
        }
        val hall = "80A1C0FFEE000000000000000000000000000006"
        // Order matters: a wrong password is refused first, the right one binds and returns the
        // device's ID, and a third add of the now bound device gets BOUND.
        assertEquals(StandInDevices.WRONG_PASSWORD, add("Wrong#123").first)
        assertEquals(0 to hall, add("Admin#123"))
        // the add's end opens the camera's page by the MAC that the device reported (DeviceAddRouter.navigateAfterAdd)
        val mac = DeviceAddRepository.getDeviceForAddByDevId(hall, 0, -1).getMac()
        assertEquals("00-0A-EB-00-00-06", mac)
        assertEquals(hall, DeviceAddRepository.getDeviceForAddByDevId(mac, 0, -1).cloudDeviceID)
        // Asks the cloud directly for home-1's device list, so the bound alias is checked on the
        // cloud's side rather than through the app.
        val list = cloud.answer("/biz/v1/getDeviceList", """{"pGroupId":"home-1"}""").getAsJsonObject("result").getAsJsonArray("deviceList")
        assertTrue(list.any { it.asJsonObject.get("alias").asString == "Hall camera" })
        assertEquals(StandInCloud.BOUND, add("Admin#123").first)
    }
}
