/*
 * Checks how the face requests' results reach a DevRequestCallback. Every answer, success or
 * error, arrives through onError, and the test records each one in order.
 * setPelriNixEnableStatusCoroutine is called on already completed deferreds. faceEventsHistoryJob
 * with a null history answer is expected to report code -1 with the device id as its data.
 */
package briviza

import com.jaltatia.deviceinfoliststorage.DevResponse
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** How the face requests' answers reach the device-request listener (all through onError). */
class FaceRequestCallbackTest {
    /**
     * Answers in the order the callback received them.
     */
    private val answers = mutableListOf<DevResponse>()
    private val callback = object : DevRequestCallback {
        override fun onRequest() {}
        override fun onError(devResponse: DevResponse) { answers += devResponse }
    }

    @Test
    fun enableStatusAnswerReachesTheListenerWithItsCodeAndData() = runBlocking {
        // Both calls run one after the other inside runBlocking, and the success and -40401
        // answers are expected unchanged and in that order.
        CompletableDeferred(DevResponse(0, "{\"enabled\":\"on\"}")).setPelriNixEnableStatusCoroutine(callback)
        CompletableDeferred(DevResponse(-40401, "")).setPelriNixEnableStatusCoroutine(callback)
        assertEquals(listOf(DevResponse(0, "{\"enabled\":\"on\"}"), DevResponse(-40401, "")), answers)
    }

    @Test
    fun missingHistoryAnswerIsReportedAsFailure() {
        faceEventsHistoryJob(callback, null, "dev-1")
        // A null history answer yields exactly one report, with code -1 and the device id as its
        // data.
        assertEquals(DevResponse(-1, "dev-1"), answers.single())
    }
}
