/*
 * Waits for the device response and passes its code and data, rebuilt as a new DevResponse, to the
 * callback's onError.
 */
package briviza

import com.jaltatia.deviceinfoliststorage.DevResponse
import kotlinx.coroutines.Deferred
import tracelog.MethodTrace

suspend fun Deferred<DevResponse>.setPelriNixEnableStatusCoroutine(callback: DevRequestCallback){
    MethodTrace.enter(92897)
    val code = this.await().error
    val data = this.await().data
    callback.onError(DevResponse(code,data))
    MethodTrace.exit(92897)
}
