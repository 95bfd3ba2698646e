/*
 * Sends a manual brush start or stop request for a channel and passes the response's error code to
 * onResult on the Main dispatcher.
 */
package com.jaltatia.deviceinfoliststorage

import app.devicehelper.plusOneClamped
import com.jaltatia.tpplayexport.bean.protocolbean.CommonAction
import com.jaltatia.tpplayexport.bean.protocolbean.ManualBrush
import com.jaltatia.tpplayexport.bean.protocolbean.ManualBrushBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun manualBrushCoroutine(connected: Boolean, channelId: Int, cloudDeviceId: String, listType: Int, onResult: ((Int) -> Unit)) {
    MethodTrace.enter(39399)
    // connected picks "start" or "stop"; channelId 0 or below passes null as the channel, and a
    // higher channelId passes channelId.plusOneClamped() as text.
    val response = TPDeviceInfoStorageContext.sendRequest(cloudDeviceId, channelId, listType, ManualBrush(ManualBrushBean(CommonAction((if (connected) "start" else "stop"), (if (channelId > 0) channelId.plusOneClamped().toString() else null)))), false)
    withContext(Dispatchers.Main) {
        manualBrushResultCoroutine(onResult, response)
    }
    MethodTrace.exit(39399)
}
