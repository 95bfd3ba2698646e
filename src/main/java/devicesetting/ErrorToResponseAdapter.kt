/*
 * Turns any failure into a DevResponse with error -1 for callback.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse

object ErrorToResponseAdapter {
    operator fun invoke(callback: ResponseCallback): (Throwable) -> Unit = {
        callback.onResponse(DevResponse(-1))
    }

}
