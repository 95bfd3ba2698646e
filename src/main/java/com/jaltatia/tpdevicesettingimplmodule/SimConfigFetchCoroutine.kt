/*
 * Suspends while requesting a device's LTE SIM configuration. It parses the reply into one entry
 * per SIM slot plus a smart-switch flag, then reports the error code, list and flag on the main
 * thread.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LteManagerGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LteManagerInfo
import com.jaltatia.tpplayexport.bean.protocolbean.LteManager
import com.jaltatia.tpplayexport.bean.protocolbean.SimConfigBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun fetchSimConfig(
    deviceId: String,
    channelId: Int,
    channelType: Int,
    device: DeviceForSetting,
    callback: (Int, List<SimConfigBean>, Boolean) -> Unit
) {
    MethodTrace.enter(6881)
    val devResponse = TPDeviceInfoStorageContext.sendRequest(
        deviceId,
        channelId,
        channelType,
        LteManagerGet(
            CommonGetBean(mutableListOf("info_data"), mutableListOf("sim_config"))
        ),
        false
    )
    val list = mutableListOf<SimConfigBean>()
    var smartSimSwitch = false
    // On a nonzero error the list stays empty and the flag false, but the callback below still
    // runs.
    if (devResponse.error == 0) {
        //解析到多个sim卡状态
        val simConfigs = TPGson.fromJson(devResponse.data, LteManager::class.java)?.lteManager?.simConfigList
        // The same data is parsed a second time, into another shape, to reach the switch. The flag
        // is true only for exactly "on", and a missing value gives false.
        smartSimSwitch = TPGson.fromJson(devResponse.data, LteManagerInfo::class.java)?.lteManager?.infoData?.smartSimSwitch.equals("on")
        if (simConfigs != null) {
            // Loops over the device's slot count rather than the parsed list, so extra entries are
            // ignored and getOrNull skips missing ones.
            for (i in 0 until device.getSIMCardSum()) {
                // Keys are one-based: index 0 reads sim_config_1 and index 1 reads sim_config_2.
                val cardKey = "sim_config_${i + 1}"
                // A slot whose map lacks its key is skipped, so the list can be shorter than the
                // slot count.
                simConfigs.getOrNull(i)?.get(cardKey)?.let { list.add(it) }
            }
        }
    }

    // The callback is switched onto the main dispatcher, whatever context the suspend function
    // runs in.
    withContext(Dispatchers.Main) {
        callback.invoke(devResponse.error, list, smartSimSwitch)
    }
    MethodTrace.exit(6881)
}
