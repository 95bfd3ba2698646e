/*
 * Asks a device for its Wi-Fi settings and reports whether WLAN is enabled. execute sends the
 * request with the settings defaults and parses the data only when the error code is 0. It then
 * passes the code and the flag to the callback on the main thread.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.WifiGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.WifiResBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WlanEnabledJob(
    private val deviceId: String,
    private val channelId: Int,
    private val nodeId: Int,
    private val request: WifiGet,
    private val callback: (Int, Boolean) -> Unit,
) {
    suspend fun execute() {
        val response: DevResponse =
            SettingManagerContext.sendDevRequestDefaults(
                deviceId,
                channelId,
                nodeId,
                request
            )
        var enabled = false
        if (response.error == 0) {
            // A missing object at any level of the parsed reply yields false, so a failed request
            // always reports false.
            enabled = TPGson.fromJson(response.data, WifiResBean::class.java)?.wlan?.wlanConfig?.isEnabled ?: false
        }
        withContext(Dispatchers.Main) {
            callback(response.error, enabled)
        }
    }

}
