/*
 * Requests the device's speaker audio configuration while suspended and extracts the volume. It
 * then switches to the main dispatcher and delivers the volume through SpeakerVolumeCoroutine.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AudioConfigGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AudioConfigResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonGetBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal class SpeakerVolumeLoader(
    private val deviceID: String,
    private val channelID: Int,
    private val listID: Int,
    private val callback: (Int?) -> Unit
) {
    suspend operator fun invoke() {
        MethodTrace.enter(7030)
        val response = TPDeviceInfoStorageContext.sendRequest(
            deviceID,
            channelID,
            listID,
            AudioConfigGet(CommonGetBean(mutableListOf("speaker")))
        )
        // A nonzero error skips parsing. The callback then receives null for a failed request,
        // just as it does when any level of audioConfig.speaker.volume is missing.
        val responseBean = if (response.error == 0) {
            TPGson.fromJson(response.data, AudioConfigResponse::class.java)
        } else {
            null
        }
        val volume = responseBean?.audioConfig?.speaker?.volume
        // Deliver the result on the main thread
        withContext(Dispatchers.Main) {
            SpeakerVolumeCoroutine(callback, volume)()
        }
        MethodTrace.exit(7030)
    }
}
