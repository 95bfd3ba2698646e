/*
 * Switches to the main dispatcher and passes the callback only the response's error code.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ExtraLongStorageDispatch(callback: (error: Int) -> Unit, response: DevResponse) {
    withContext(Dispatchers.Main) {
        callback(response.error)
    }
}
