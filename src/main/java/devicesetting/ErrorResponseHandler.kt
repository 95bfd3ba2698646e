/*
 * Turns any throwable into a DevResponse with error -1 for the callback.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse

fun ErrorResponseHandler(callback: DevResponseCallback): (Throwable) -> Unit {
    return { callback.onResponse(DevResponse(-1)) }
}
