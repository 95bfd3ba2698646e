/*
 * Runs three DeviceSettingManagerImpl calls against ShadowDeviceRequests. setDeviceDnsServer, with
 * the lifetime tag, loads the SD card lifetime into SettingManagerContext's selected plan index.
 * comparePlanRange sends fw_download and returns the device's wait and retry times or its error
 * code. setPelriNixStatus sends both the device and the cloud switch. The before hook empties the
 * shadow's records and queued answers, so each test sees only its own requests.
 */
package devicesetting

import android.os.Looper
import app.callback3.SimpleCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The storage card page's lifetime load, the firmware upgrade's download request and the face gallery switch. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class SettingInfoRequestsTest {

    @Before
    fun clear() {
        ShadowDeviceRequests.sent.clear()
        ShadowDeviceRequests.answers.clear()
    }

    /**
     * Pumps the main looper until a callback adds a code, for at most five seconds; if none
     * arrives, first() throws.
     */
    private fun await(codes: List<Int>): Int {
        val until = System.currentTimeMillis() + 5000
        while (codes.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return codes.first()
    }

    private fun loadLifetime(answer: DevResponse): Int {
        ShadowDeviceRequests.answer = answer
        val codes = mutableListOf<Int>()
        DeviceSettingManagerImpl.setDeviceDnsServer("AA-BB", 0, 0, object : SimpleCallback {
            override fun onLoading() {}
            override fun onFinish(i: Int) { codes += i }
        }, "lifetime")
        return await(codes)
    }

    @Test
    fun theSdCardLifetimeIsKeptOnlyFromAnAnswerThatHoldsIt() {
        // Seeds 80, so the refusal can be shown to leave the index alone.
        SettingManagerContext.setSelectedPlanIndex(80)
        assertEquals(-40401, loadLifetime(DevResponse(-40401, "")))
        assertEquals(80, SettingManagerContext.getSelectedPlanIndex())

        val answer = """{"error_code":0,"harddisk_manage":{"sd_lifetime_info":[{"sd_lifetime_info_1":{"percentage":"8"}}]}}"""
        assertEquals(0, loadLifetime(DevResponse(0, answer)))
        // The percentage "8" is read from the nested sd_lifetime_info_1 entry as the int 8.
        assertEquals(8, SettingManagerContext.getSelectedPlanIndex())
        assertTrue(ShadowDeviceRequests.sent.last().contains("sd_lifetime_info"))
    }

    @Test
    fun theFirmwareDownloadAnswersItsWaitOrItsError() {
        ShadowDeviceRequests.answer = DevResponse(0, """{"error_code":0,"wati_time":90,"retry_time":40}""")
        // comparePlanRange answers without a callback; with a zero code, the pair is wati_time and
        // retry_time, 90 and 40.
        assertEquals(Pair(90, 40), DeviceSettingManagerImpl.comparePlanRange("AA-BB", 0, -1, false))
        assertTrue(ShadowDeviceRequests.sent.last().contains("\"fw_download\""))

        ShadowDeviceRequests.answer = DevResponse(-40401, "")
        // On a refusal, the pair's first value carries the error code in place of the wait.
        assertEquals(-40401, DeviceSettingManagerImpl.comparePlanRange("AA-BB", 0, -1, false).first)
    }

    @Test
    fun theFaceGallerySwitchSendsTheDevicesAndTheCloudsSwitch() {
        ShadowDeviceRequests.answer = DevResponse(0, "")
        val codes = mutableListOf<Int>()
        DeviceSettingManagerImpl.setPelriNixStatus("AA-BB", 0, false, true, object : DevResponseCallback {
            override fun onLoading() {}
            override fun onResponse(response: DevResponse) { codes += response.error }
        }, "gallery")
        assertEquals(0, await(codes))
        val sent = ShadowDeviceRequests.sent.last()
        // false goes out as enabled off, and true as cloud_enabled on.
        assertTrue(sent, sent.contains("\"enabled\":\"off\"") && sent.contains("\"cloud_enabled\":\"on\""))
    }
}
