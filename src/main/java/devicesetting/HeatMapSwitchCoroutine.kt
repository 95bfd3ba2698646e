/*
 * Builds a heat-map on/off request for one channel, sends it through
 * TPDeviceInfoStorageContext.sendRequest and passes the returned error code to callback on the
 * main thread.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.HeatMapSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun HeatMapSwitchCoroutine(
    chnId: Int,
    channelCountExceed1: Boolean,
    isOn: Boolean,
    devId: String,
    requestType: Int,
    absent: Boolean,
    callback: (Int) -> Unit
) {
    MethodTrace.enter(90692)
    val map = hashMapOf<String, HeatMapSet.EnableBeanSet>()
    val resultTag = if (isOn) "on" else "off"
    // chnId -1, or a single channel, gives 1; otherwise chnId 2 gives the key "chn3_heatmap_info".
    val resolvedChId = if (chnId != -1 && channelCountExceed1) chnId + 1 else 1
    map["chn${resolvedChId}_heatmap_info"] =
        HeatMapSet.EnableBeanSet(resultTag)
    // The request still carries the raw chnId; only the map key uses the resolved number.
    val set = TPDeviceInfoStorageContext.sendRequest(
        devId,
        chnId,
        requestType,
        HeatMapSet(map),
        absent
    )
    withContext(Dispatchers.Main) {
        MethodTrace.enter(90683)
        callback(set.error)
        MethodTrace.exit(90683)
    }
    MethodTrace.exit(90692)
}
