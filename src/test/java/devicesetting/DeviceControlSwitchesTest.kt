package devicesetting

import android.os.Looper
import app.nav.RouteFiles
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The device control screen's switches: the status LED of each channel, and the switches read back from the device. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class, shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class DeviceControlSwitchesTest {
    private val scope = CoroutineScope(Dispatchers.Main)

    @Before
    fun clear() {
        // The load asks the device store (a route) whether the device is a multi-sensor IPC.
        RouteFiles.init(RuntimeEnvironment.getApplication())
        ShadowDeviceRequests.sent.clear()
        ShadowDeviceRequests.answers.clear()
        SettingManagerContext.channelLedEnabled?.clear()
        SettingManagerContext.isDeviceOnline = false
    }

    private fun await(codes: List<Int>): Int {
        val until = System.currentTimeMillis() + 5000
        while (codes.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return codes.first()
    }

    /** The channel switch dialog's LED map is sent as one led set, and kept only when the device takes it. */
    @Test
    fun ledSwitchesAreKeptOnlyWhenTheDeviceTakesThem() {
        ShadowDeviceRequests.answer = DevResponse(-40401, "")
        val refused = mutableListOf<Int>()
        DeviceSettingManagerImpl.setChannelIntervalMap(scope, "dev1", mapOf(0 to true), 0) { refused += it }
        assertEquals(-40401, await(refused))
        assertFalse(SettingManagerContext.isChannelLedEnabled(0))

        ShadowDeviceRequests.answer = DevResponse(0, "")
        val taken = mutableListOf<Int>()
        DeviceSettingManagerImpl.setChannelIntervalMap(scope, "dev1", mapOf(0 to true), 0) { taken += it }
        assertEquals(0, await(taken))
        assertTrue(SettingManagerContext.isChannelLedEnabled(0))
        assertTrue(ShadowDeviceRequests.sent.last(), ShadowDeviceRequests.sent.last().contains(""""led":{"config":{"enabled":"on"}}"""))
    }

    /** The screen's load keeps the LED, the smart dynamic light and the IR LED invisible mode the device answers. */
    @Test
    fun loadKeepsTheSwitchesTheDeviceAnswers() {
        ShadowDeviceRequests.answers += DevResponse(0, """{"led":{"config":{"enabled":"on"}},""" +
            """"image":{"switch":{"smart_dynamic_light":"on"},"common":{"enabled":"on"}}}""")
        val codes = mutableListOf<Int>()
        DeviceSettingManagerImpl.setChannelOsdFlag(scope, "dev1", 0, 0) { codes += it }
        assertEquals(0, await(codes))
        assertTrue(SettingManagerContext.isChannelLedEnabled(0))
        assertTrue(SettingManagerContext.isChannelPirEnabled(0))
        assertTrue(SettingManagerContext.isDeviceOnline)
    }
}
