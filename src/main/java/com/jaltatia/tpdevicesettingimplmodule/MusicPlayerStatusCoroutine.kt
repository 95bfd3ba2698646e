package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PlayerStatusData
import com.jaltatia.tplibcomm.bean.SingleMusicInfo
import devicesetting.MusicPlayerRequests
import devicesetting.MusicStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class MusicPlayerStatusCoroutine(private val statusResponse: Pair<Int, PlayerStatusData?>, private val callback: (Int, SingleMusicInfo?) -> Unit, private val sheetCacheKey: String) {
    operator fun invoke() {
        MethodTrace.begin(7205)
        val status =
            if (statusResponse.first == 0 && statusResponse.second?.musicPlayer != null) {
                // Only built when the code is 0 and musicPlayer exists; playerStatus itself is
                // still asserted non-null here.
                SingleMusicInfo(statusResponse.second?.musicPlayer?.playerStatus!!.sheetId.toInt(),
                    statusResponse.second?.musicPlayer?.playerStatus!!.musicId.toInt(),
                    statusResponse.second?.musicPlayer?.playerStatus!!.time.toInt(),
                    statusResponse.second?.musicPlayer?.playerStatus!!.progress.toInt(),
                    statusResponse.second?.musicPlayer?.playerStatus!!.cycleMode,
                    statusResponse.second?.musicPlayer?.playerStatus!!.state,
                    ""
                )
            } else {
                // A nonzero code or a missing player gives null, and the code is still passed to
                // the callback.
                null
            }
        status?.let { s ->
            MusicStore.getInstance().musicBeans.get(sheetCacheKey)?.let { songs ->
                for (song in songs) {
                    // The name comes from the cached sheet list under sheetCacheKey; with no cache
                    // or no match it stays "", and on duplicate ids the last match wins.
                    if (song.musicId == statusResponse.second?.musicPlayer?.playerStatus!!.musicId.toInt()) {
                        s.name = song.name
                    }
                }
            }
        }
        callback(statusResponse.first, status)
        MethodTrace.end(7205)
    }
}

/**
 * Reports the request's status code and the player state converted to a SingleMusicInfo for this
 * device (null when the request failed). The callback always runs on the main thread.
 */
suspend fun MusicPlayerStatusCoroutine(deviceID: String, channelID: Int, drawableID: Int, callback: (Int, SingleMusicInfo?) -> Unit) {
    MethodTrace.enter(7252)
    // The request runs on the caller's dispatcher; only the result is delivered on the main thread.
    val playerStatus: Pair<Int, PlayerStatusData?> = MusicPlayerRequests.getPlayerStatus(deviceID, channelID, drawableID)
    withContext(Dispatchers.Main) {
        // The conversion names each song from the device's cached library (keyed by device id).
        MusicPlayerStatusCoroutine(playerStatus, callback, deviceID)()
    }
    MethodTrace.exit(7252)
}
