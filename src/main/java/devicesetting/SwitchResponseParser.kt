/*
 * Turns a device response into a callback of (code, first, second), where the extractor reads each
 * Boolean from the parsed JSON object, once with true and once with false.
 */
package devicesetting

import com.google.gson.JsonObject
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson

internal class SwitchResponseParser(
  private val callback: (Int, Boolean, Boolean) -> Unit,
  private val extractor: (JsonObject, Boolean) -> Boolean
) : (DevResponse) -> Unit {
  override fun invoke(response: DevResponse) {
    if (response.error == 0) {
      TPGson.fromJson(response.data, JsonObject::class.java)?.let {
        callback(0, extractor(it, true), extractor(it, false))
      } ?: callback(-1, false, false)
    } else {
      callback(response.error, false, false)
    }
  }
}
