/*
 * Forwards a speaker status result to the callback: the device error code, the collected channel
 * IDs, and an always-empty message.
 */
package devicelist

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

suspend fun StatusCallbackCoroutine(callback: ResponseCallback<List<String>>, devResponse: DevResponse, closedSpeakerIds: ArrayList<String>) {
    MethodTrace.enter(12863)
    callback.callback(devResponse.error, closedSpeakerIds, "")
    MethodTrace.exit(12863)
}
