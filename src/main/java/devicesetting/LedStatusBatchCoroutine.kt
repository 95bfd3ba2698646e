/*
 * Sends an LED setting request for a device and then switches to the main dispatcher. There it
 * applies the requested per-channel LED states to the stored settings only if the device returned
 * error 0. The error code is passed to onResult in every case, after any state update.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonEnableBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LedSet
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun ledStatusBatchCoroutine(
    deviceId: String,
    listType: Int,
    ledBeans: HashMap<String, CommonEnableBean>?,
    ledStatusMap: Map<Int, Boolean>,
    onResult: (Int) -> Unit
) {
    MethodTrace.begin(90708)
    val response = SettingManagerContext.sendDevRequestDefaults(
        deviceId, -1, listType, LedSet(ledBeans)
    )
    withContext(Dispatchers.Main) {
        MethodTrace.begin(90700)
        if (response.error == 0) {
            for ((id, status) in ledStatusMap) {
                SettingManagerContext.setChannelLedEnabled(id, status)
            }
        }
        onResult(response.error)
        MethodTrace.end(90700)
    }
    MethodTrace.end(90708)
}
