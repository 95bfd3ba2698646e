/*
 * Drives DoorbellSettingProvider's message-notify and linger-detection requests through
 * ShadowDeviceRequests, which answers each send with the DevResponse installed beforehand. The
 * request helper installs that answer, fires the request and pumps the main looper until the
 * callback reports a code. Each call therefore completes before the next assertion reads the
 * provider's cached state. Reads fill the cache from the answer's JSON, and sets change it only
 * when the device returns zero.
 */
package devicesetting

import android.os.Looper
import com.jaltatia.deviceinfoliststorage.DevResponse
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

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class DoorbellNotifySwitchesTest {
    /**
     * Main dispatcher, so the provider's coroutines run on the looper that request idles.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /** Runs one doorbell request against the device's [answer]; answers the code its callback got. */
    private fun request(answer: DevResponse, send: (DevResponseCallback) -> Unit): Int {
        ShadowDeviceRequests.answer = answer
        val codes = mutableListOf<Int>()
        send(object : DevResponseCallback {
            override fun onLoading() {}
            override fun onResponse(response: DevResponse) {
                codes += response.error
            }
        })
        // Waits at most five seconds; if no callback arrives, first() on the empty list throws and
        // fails the test.
        val until = System.currentTimeMillis() + 5000
        while (codes.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return codes.first()
    }

    @Test
    fun theMessagePageShowsTheSwitchesAsReadAndAsTheDeviceAccepted() {
        val p = DoorbellSettingProvider
        request(DevResponse(0, """{"error_code":0,"doorbell_ring":{"msg_notify_switch":{"enabled":"on"}}}""")) {
            p.devReqGetGalriNixInfo(scope, "AA-BB", 0, 0, it)
        }
        assertTrue(p.isMsgNotifyEnabled)
        // a refused change leaves the switch as the device has it
        assertEquals(-40401, request(DevResponse(-40401, "")) { p.setDoorbellMsgNotify(scope, "AA-BB", 0, 0, false, it) })
        assertTrue(p.isMsgNotifyEnabled)

        request(DevResponse(0, """{"linger_detection":{"detection":{"enabled":"on","linger_time_threshold":"10"}}}""")) {
            p.fetchLingerDetection(scope, "AA-BB", 0, 0, it)
        }
        assertTrue(p.lingerDetection!!.getEnable())
        request(DevResponse(0, """{"error_code":0}""")) { p.setLingerDetection(scope, "AA-BB", 0, 0, false, it) }
        // The accepted set flips the cached enable even though the answer carries no detection
        // body.
        assertFalse(p.lingerDetection!!.getEnable())
        // the duration the page shows stays the device's threshold
        assertEquals(10, p.lingerDetection!!.getThreshold())
    }
}
