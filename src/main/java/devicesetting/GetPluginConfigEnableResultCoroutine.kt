/*
 * Interprets a plugin config response. On code 0 it reads result.enabled and reports true only
 * when that value is exactly "on"; any other code is passed through with false.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PluginConfigGetResponse
import tracelog.MethodTrace

internal class GetPluginConfigEnableResultCoroutine(
    private val response: DevResponse,
    private val callback: (Int, Boolean) -> Unit
) {
    operator fun invoke() {
        MethodTrace.enter(89972)
        if (response.error == 0) {
            val pluginConfigGetResponse =
                TPGson.fromJson(response.data, PluginConfigGetResponse::class.java)
            // A null parse, result or enabled field gives null here, which reports false.
            val enabled = pluginConfigGetResponse?.result?.enabled
            callback(0, enabled == "on")
        } else {
            callback(response.error, false)
        }
        MethodTrace.exit(89972)
    }
}
