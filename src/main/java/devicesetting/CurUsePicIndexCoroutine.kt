/*
 * Forwards a device response's error code to a plain Int callback, with method tracing.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

fun curUsePicIndexCoroutine(callback: (Int) -> Unit, response: DevResponse) {
    MethodTrace.enter(93723)
    callback(response.error)
    MethodTrace.exit(93723)
}
