/*
 * Delivers a channel-info DevResponse to its DevResponseCallback; DevReqGetChannelInfoContinuation
 * builds the response and runs this on the main dispatcher.
 */
package devicelist

import app.channel.DevResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

/**
 * Body of the inner suspend lambda in DeviceListManagerImplement.devReqGetChannelInfo():
 * callback.onResponse(response)
 */
internal class ChannelInfoCallbackContinuation(
    private val callback: DevResponseCallback,
    private val response: DevResponse
) {
    fun invokeSuspend() {
        MethodTrace.begin(11965)
        callback.onResponse(response)
        MethodTrace.end(11965)
    }
}
