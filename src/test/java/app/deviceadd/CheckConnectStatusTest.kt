/*
 * Runs checkConnectStatusCoroutine against a canned DevResponse and reads the pair it reports
 * through onProgress as (error code, status). check() launches the call on an IO coroutine while
 * the test thread keeps idling the main looper, so callbacks posted to the main thread can run.
 * The loop stops at the first result or after 5 seconds, and returns null if nothing arrives. With
 * code 0, the JSON body's status is reported; with an unparsable body or an error code, the status
 * is 0 and the code passes through.
 */
package app.deviceadd

import android.os.Looper
import com.jaltatia.deviceinfoliststorage.DevResponse
import devicesetting.ShadowDeviceRequests
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class CheckConnectStatusTest {

    /** Runs the doorbell's connect-status check as the add screens do; answers (error code, status). */
    private fun check(answer: DevResponse): Pair<Int, Int>? {
        // The shadow's answer is static, so it has to be set before the request is launched and
        // holds for each later request.
        ShadowDeviceRequests.answer = answer
        var result: Pair<Int, Int>? = null
        CoroutineScope(Dispatchers.IO).launch {
            checkConnectStatusCoroutine("door1", 0, object : LoadingProgressListener {
                override fun onProgress(current: Int, total: Int) {
                    result = current to total
                }

                override fun onLoading() {}
            })
        }
        val until = System.currentTimeMillis() + 5000
        // Polls in 10 ms steps; sleeping lets the IO thread progress between idles of the main
        // looper.
        while (result == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result
    }

    @Test
    fun connectStatusComesFromTheAnswerAndIsZeroWhenTheRequestFails() {
        assertEquals(0 to 1, check(DevResponse(0, """{"status":1}""")))
        assertEquals(0 to 0, check(DevResponse(0, "not json")))
        // An error code with an empty body yields (-40401, 0): the code is reported as is and no
        // status is read.
        assertEquals(-40401 to 0, check(DevResponse(-40401, "")))
    }
}
