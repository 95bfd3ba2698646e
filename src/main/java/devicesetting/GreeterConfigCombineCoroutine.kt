/*
 * Asks a device channel for its greeter settings under five keys and, on success, merges the reply
 * into the shared GreeterConfig singleton, returning the device error code either way.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqGreeterConfig
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RespGreeterConfig
import tracelog.MethodTrace

/**
 * 拼装 GreeterConfig 数据
 */
class GreeterConfigCombineCoroutine {

    suspend operator fun invoke(key1: String, key2: String, key3: String, key4: String, key5: String, deviceId: String, channelId: Int, channelType: Int, hasGreeter: Boolean): Int {
        MethodTrace.enter(92965)
        // The five keys go into the request in argument order; key1 alone also decides the
        // channel's play flag below.
        val results = ArrayList<String>()
        results.add(key1)
        results.add(key2)
        results.add(key3)
        results.add(key4)
        results.add(key5)
        val reqBean = ReqGreeterConfig(greeter = ReqGreeterConfig.Greeter(results))
        val response = TPDeviceInfoStorageContext.sendRequest(
            deviceId, channelId, channelType,
            reqBean, true
        )
        // On any nonzero error the shared config is left unchanged, and the code is still
        // returned.
        if (response.error == 0) {
            val bean = TPGson.fromJson(response.data, RespGreeterConfig::class.java)
            if (bean != null) {
                val greeterMap = bean.greeter
                if (greeterMap != null) {
                    SettingAudioManagerImp.fillGreeterBean(GreeterConfig.getInstance().configBean, greeterMap, hasGreeter, key1, key2, key3, key4, key5)
                    // Records for this channel whether key1's entry reports enabled exactly equal
                    // to "on"; a missing key1 entry stores false.
                    GreeterConfig.getInstance().configPlayIds.put(channelId, greeterMap[key1]?.enabled == "on")
                }
            }
        }
        MethodTrace.exit(92965)
        return response.error
    }
}
