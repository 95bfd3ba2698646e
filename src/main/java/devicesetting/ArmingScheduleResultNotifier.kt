/*
 * Passes only the error code of a device response to a caller-supplied result lambda.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse

class ArmingScheduleResultNotifier(private val onResult: (errorCode: Int) -> Unit, private val response: DevResponse) {
    fun notifyResult() {
        onResult(response.error)
    }
}
