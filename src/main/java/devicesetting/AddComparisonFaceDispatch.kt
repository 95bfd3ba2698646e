/*
 * Delivers a device response that has already been obtained to the callback on the main
 * dispatcher.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AddComparisonFaceDispatch(callback: ResponseCallback, response: DevResponse) {
    withContext(Dispatchers.Main) { callback.onResponse(response) }
}
