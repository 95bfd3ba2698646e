/*
 * Passes only the error code of a device response to the error callback.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

suspend fun ImageInfoCallbackCoroutine(commonErrorCallback: (Int) -> Unit, resp: DevResponse) {
    MethodTrace.enter(90290)
    commonErrorCallback(resp.error)
    MethodTrace.exit(90290)
}
