/*
 * Sends an ImageSet to the device with default request settings and no proxy, then passes the
 * response's error code and data to the callback on the main dispatcher.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSet
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun nightVersionSwitchMode(
  deviceId: String,
  channelId: Int,
  listId: Int,
  imageSet: ImageSet,
  callback: (error: Int, data: String) -> Unit
) {
  val response = SettingManagerContext.sendDevRequestDefaults(
    deviceId,
    channelId,
    listId,
    imageSet,
    isProxy = false
  )
  withContext(Dispatchers.Main) {
    callback(response.error, response.data)
  }
}
