/*
 * Fetches the WiFi information recorded for one map and copies it into the shared RobotStatus
 * singleton. The key built from the map index is used both in the request and to look up the entry
 * in the parsed reply. The callback gets the error code on the main thread afterwards.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotWifiMapInfoBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResMapStrBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * 获取指定地图的WiFi信息
 * @param mapIndex 地图索引
 * @param callback 返回回调
 */
suspend fun RobotManagerImpl.wifiMapInfoCoroutine(
    mapIndex: Int,
    callback : RobotControlCallback
) {
    MethodTrace.enter(42861)
    val key = RobotControlManager.buildMapKey(mapIndex, "wifi_map_info")
    val robotControlGet = RobotControlGet(
        CommonGetBean(arrayListOf(key))
    )
    val result = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.devID, RobotControlManager.devType, RobotControlManager.listType, robotControlGet
    )
    
    // On a non-zero error the previous wifiMapInfo is kept untouched.
    if (result.error == 0) {
        val resBean =
            TPGson.fromJson(result.data, RobotControlResMapStrBean::class.java)
        // 先重置为默认值
        RobotStatus.instance.wifiMapInfo = RobotWifiMapInfoBean()
        
        // If the reply lacks the key, the freshly reset defaults remain, so no data from an
        // earlier map survives.
        resBean?.robotControl?.get(key)?.let { info ->
            with(RobotStatus.instance.wifiMapInfo) {
                // Each absent field, or a conversion that yields null, falls back to its own
                // default: for example, a signal intensity of -200 or an SSID of "-".
                aveSignalIntensity = info["ave_signal_intensity"]?.toIntSafe() ?: -200
                ssid = info["ssid"] ?: "-"
                band = info["band"]?.toIntSafe() ?: 0
                time = info["time"]?.toLongOrNull() ?: 0L
                grade = info["grade"]?.toIntSafe() ?: 0
                status = info["status"]?.toIntSafe() ?: 0
            }
        }
    }
    withContext(Dispatchers.Main) {
        callback.onFinish(result.error)
    }
    MethodTrace.exit(42861)
}
