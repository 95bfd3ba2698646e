/*
 * Checks DeviceOfflineSettingImp.setAlarmMsgConfig against ShadowDeviceRequests, which records
 * each request and replies with the DevResponse set beforehand. The callback is expected to report
 * 0 only when both the response code and the body's error_code are 0. A nonzero body code and a
 * refused request both report -1.
 */
package devicesetting

import android.os.Looper
import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class DeviceOfflineSettingImpTest {

    /** Sets sensor 2's alarm switch on the device as the offline-alarm screen does; answers the callback's codes. */
    private fun setSwitch(answer: DevResponse): List<Int> {
        // The shadow's lists are shared between calls, so sent is cleared each time; answer is
        // what the next request gets.
        ShadowDeviceRequests.sent.clear()
        ShadowDeviceRequests.answer = answer
        val codes = mutableListOf<Int>()
        DeviceOfflineSettingImp.setAlarmMsgConfig(CoroutineScope(Dispatchers.Main), "dev1", 0, 0, true, 2,
            object : ResponseCallback<String> {
                override fun callback(errorCode: Int, data: String, error: String) {
                    codes += errorCode
                }
            })
        // Idles the main looper, where the scope's work runs, for at most five seconds. On
        // timeout, the empty list comes back.
        val until = System.currentTimeMillis() + 5000
        while (codes.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return codes
    }

    @Test
    fun sensorSwitchSucceedsOnlyWhenTheDeviceBodyAlsoAnswersZero() {
        assertEquals(listOf(0), setSwitch(DevResponse(0, """{"error_code":0}""")))
        // Exactly one device request is sent per switch.
        assertEquals(1, ShadowDeviceRequests.sent.size)
        assertEquals(listOf(-1), setSwitch(DevResponse(0, """{"error_code":-40210}""")))
        assertEquals(listOf(-1), setSwitch(DevResponse(-40401, "")))
    }
}
