/*
 * Requests the network speakers bound to one IPC channel from a device, parses the reply and
 * delivers the error code and list to the callback on Dispatchers.Main.
 */
package com.jaltatia.deviceinfoliststorage

import app.async.ResponseCallback
import com.jaltatia.devicelistmanagerexport.bean.ReqGetIPCBindNetworkSpeaker
import com.jaltatia.devicelistmanagerexport.bean.ReqGetIPCBindNetworkSpeakerBean
import com.jaltatia.devicelistmanagerexport.bean.ReqGetIPCBindNetworkSpeakerWrapper
import com.jaltatia.devicelistmanagerexport.bean.RespGetIPCBindNetworkSpeakerBean
import com.jaltatia.gson.TPGson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class LinkedNetworkSpeakerCoroutine(
    private val channelId: Int,
    private val deviceId: String,
    private val channelType: Int,
    private val callback: ResponseCallback<List<String>>
) {
    suspend fun run() {
        MethodTrace.enter(39957)
        var list: List<String> = emptyList()
        val request = ReqGetIPCBindNetworkSpeaker(
            ReqGetIPCBindNetworkSpeakerWrapper(
                ReqGetIPCBindNetworkSpeakerBean(ipcChn = channelId.toString())
            )
        )
        val response = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, channelType, request, false)
        if (response.error == 0) {
            // A nonzero error keeps the empty list; a null parse or a missing spkIPCBind yields an
            // empty ArrayList.
            list = TPGson.fromJson(response.data, RespGetIPCBindNetworkSpeakerBean::class.java)?.spkIPCBind?: ArrayList()
        }
        // The callback is reached only inside this Main context, whatever dispatcher run started
        // on.
        withContext(Dispatchers.Main) {
            LinkedNetworkSpeakerResultCoroutine(callback, response, list).run()
        }
        MethodTrace.exit(39957)
    }
}
