/*
 * Hands the device's error code from the add-picture response to the callback.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse

internal class AddUsrPicResultTask(
    private val callback: (Int?) -> Unit,
    private val response: DevResponse
) {

    fun run() {
        callback.invoke(response.error)
    }
}
