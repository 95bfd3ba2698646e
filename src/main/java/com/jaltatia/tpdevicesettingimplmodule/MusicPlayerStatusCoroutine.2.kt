package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PlayerStatusData
import com.jaltatia.tplibcomm.bean.SingleMusicInfo
import devicesetting.MusicPlayerRequests
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * Reports the request's status code and the player state converted to a SingleMusicInfo for this
 * device. The callback always runs on the main thread.
 */
suspend fun MusicPlayerStatusCoroutine(deviceID: String, channelID: Int, drawableID: Int, callback: (Int, SingleMusicInfo) -> Unit) {
    MethodTrace.enter(7252)
    // The request runs on the caller's dispatcher; only the result is delivered on the main thread.
    val playerStatus: Pair<Int, PlayerStatusData> = MusicPlayerRequests.reqPlayerStatus(deviceID, channelID, drawableID)
    withContext(Dispatchers.Main) {
        // The converted info is passed even when the status code reports a failure.
        callback.invoke(playerStatus.first, playerStatus.second.toSingleMusicInfo(deviceID))
    }
    MethodTrace.exit(7252)
}
