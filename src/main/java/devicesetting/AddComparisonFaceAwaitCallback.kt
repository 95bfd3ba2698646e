/*
 * Waits on a pending device request on the main dispatcher and hands its response to the callback.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AddComparisonFaceAwaitCallback(callback: ResponseCallback, req: Deferred<DevResponse>) {
    withContext(Dispatchers.Main) {
        val response = req.await()
        callback.onResponse(response)
    }
}
