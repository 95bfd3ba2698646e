/*
 * Serializes a prepared JSON request and sends it to one device channel and list through
 * TPDeviceInfoStorageContext, returning that response as is.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import org.json.JSONObject

internal fun backendBoxDisplayInfoRequest(
  deviceId: String,
  channelId: Int,
  listId: Int,
  request: JSONObject
): DevResponse {
  return TPDeviceInfoStorageContext.sendRequest(
    deviceId,
    channelId,
    listId,
    request.toString(),
    false
  )
}
