/*
 * Tests DeviceSettingManagerImpl's reqSetChannelParam, which toggles an entry of
 * SettingManagerContext.multiSensorLinkages, and its startCalibration and stopCalibrate. The
 * request helper clears queued shadow answers, installs one answer, runs the request with a lambda
 * that records the code, and pumps the main looper for up to five seconds. A linkage entry's
 * cached state changes only when the device answers zero.
 */
package devicesetting

import android.os.Looper
import app.callback3.SimpleCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.MultiSensorLinkageBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The multi-sensor interaction screen's requests: the linkage switch and the gun-ball calibration. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class MultiSensorInteractRequestsTest {
    /**
     * Main dispatcher, so the calibration coroutines run on the looper that request idles.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /** Runs [send] with the device answering [answer]; answers the code its callback got. */
    private fun request(answer: DevResponse, send: ((Int) -> Unit) -> Unit): Int {
        ShadowDeviceRequests.answers.clear()
        ShadowDeviceRequests.answer = answer
        val codes = mutableListOf<Int>()
        send { codes += it }
        val until = System.currentTimeMillis() + 5000
        while (codes.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return codes.first()
    }

    /**
     * Turns linkage 2 on; the sent key is panorama_closeup_linkage_2, as the first test's last
     * assert checks.
     */
    private fun switchCloseupLinkage(answer: DevResponse) = request(answer) { done ->
        DeviceSettingManagerImpl.reqSetChannelParam("AA-BB", 0, 0, 2, true, 1, object : DevResponseCallback {
            override fun onLoading() {}
            override fun onResponse(response: DevResponse) = done(response.error)
        })
    }

    @Test
    fun aLinkageSwitchTakesEffectOnlyWhenTheDeviceAcceptsIt() {
        // Seeds one entry, linkage id 2 and off, so the refused answer and the accepted answer can
        // be told apart.
        SettingManagerContext.multiSensorLinkages.apply { clear(); add(MultiSensorLinkageBean(2, false)) }
        assertEquals(-40401, switchCloseupLinkage(DevResponse(-40401, "")))
        assertFalse(DeviceSettingManagerImpl.getMultiSensorLinkageList(1)[0].isEnabled)

        assertEquals(0, switchCloseupLinkage(DevResponse(0, "")))
        assertTrue(DeviceSettingManagerImpl.getMultiSensorLinkageList(1)[0].isEnabled)
        assertTrue(ShadowDeviceRequests.sent.last().contains("\"panorama_closeup_linkage_2\":{\"enabled\":\"on\"}"))
    }

    @Test
    fun theCalibrationStatusIsKeptAndAGroupStopNamesItsTwoChannels() {
        assertEquals(0, request(DevResponse(0, """{"calib_status":3}""")) {
            DeviceSettingManagerImpl.startCalibration(scope, "AA-BB", 1, 0, it)
        })
        // The calib_status of 3 in the answer is stored where getPtzSpeedLevel reads it.
        assertEquals(3, SettingManagerContext.getPtzSpeedLevel())

        assertEquals(0, request(DevResponse(0, "")) { done ->
            DeviceSettingManagerImpl.stopCalibrate(scope, "AA-BB", 1, 0, mapOf(1 to 2), object : SimpleCallback {
                override fun onLoading() {}
                override fun onFinish(i: Int) = done(i)
            })
        })
        val stop = ShadowDeviceRequests.sent.last()
        assertTrue(stop, stop.contains("\"master_chn_id\":\"1\"") && stop.contains("\"slave_chn_id\":\"2\""))
    }
}
