/*
 * Wraps a bare error code into a DevResponse with empty data and delivers it.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse

class FirmwareUpgradeResponder(private val callback: ResponseCallback, private val error: Int) {
    fun respond() {
        callback.onResponse(DevResponse(error, ""))
    }
}
