/*
 * Runs one music player command for a device channel and reports its error code on the main
 * thread; operation 1 resumes, 2 pauses and 3 stops the player.
 */
package com.jaltatia.tpdevicesettingimplmodule

import devicesetting.MusicPlayerRequests
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class MusicPlayerOperationCoroutine(private val operation: Int, private val devId: String, private val channelId: Int, private val playerId: Int, private val callback: (Int) -> Unit) {
    suspend operator fun invoke() {
        MethodTrace.begin(7155)
        // Any other operation value makes no request; the chosen request runs on the dispatcher
        // that invoked this suspend function, before the switch to main.
        val errorCode = when (operation) {
            1 -> MusicPlayerRequests.resumeMusicPlayer(devId, channelId, playerId)
            2 -> MusicPlayerRequests.pauseMusicPlayer(devId, channelId, playerId)
            3 -> MusicPlayerRequests.stopMusicPlayer(devId, channelId, playerId)
            else -> -1
        }
        // The result is always delivered on the Dispatchers.Main context, including the -1 case.
        withContext(Dispatchers.Main) {
            MethodTrace.begin(7132)
            callback(errorCode)
            MethodTrace.end(7132)
        }
        MethodTrace.end(7155)
    }
}
