/*
 * Sends a config query for the named plugin to the device channel, then hands the raw response to
 * GetPluginConfigEnableResultCoroutine on the main thread, which turns it into the callback's code
 * and enabled flag.
 */
package devicesetting

import com.google.gson.GsonBuilder
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PluginConfigGet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal class GetPluginConfigEnableCoroutine(
    private val pluginName: String,
    private val deviceId: String,
    private val channelId: Int,
    private val channelType: Int,
    private val callback: (Int, Boolean) -> Unit
) {
    suspend operator fun invoke() {
        MethodTrace.enter(89979)
        // HTML escaping is off, so characters such as < or & in the plugin name stay literal in
        // the JSON.
        val jsonStr = GsonBuilder().disableHtmlEscaping().create().toJson(PluginConfigGet(pluginName))
        val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, channelType, jsonStr, false)
        withContext(Dispatchers.Main) {
            GetPluginConfigEnableResultCoroutine(response, callback).invoke()
        }
        MethodTrace.exit(89979)
    }
}
