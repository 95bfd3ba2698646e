/*
 * Reads a device's music-player capability and, on success, caches it in MusicStore. It then
 * replaces that device's music list with an empty one and loads the library for the given list id.
 * Each invoke that returns normally calls onCount once on the Main dispatcher: either with the
 * non-zero capability error code, which skips everything after it, or with the loadMusicLibrary
 * result.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.tpdevicesettingimplmodule.bean.MusicCapabilityBean
import devicesetting.MusicPlayerRequests
import devicesetting.MusicStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal class MusicListCoroutine(
    private val devId: String,
    private val chnId: Int,
    private val listId: Int,
    private val onCount: (Int) -> Unit
) {
    suspend operator fun invoke() {
        MethodTrace.enter(6597)
        val capa = MusicPlayerRequests.getMusicCapability(devId, chnId, listId)
        // The capability entry is cached only on a zero result with a non-null musicPlayer. A
        // non-zero code is reported to onCount and the library load below is skipped.
        if (capa.first == 0) {
            // When the code is zero but musicPlayer is null, nothing is cached, yet the list reset
            // and library load below still run.
            capa.second?.musicPlayer?.let {
                MusicStore.getInstance().capabilities[devId] = MusicCapabilityBean(
                    it.capability.musicLibraryNumberMax,
                    it.capability.sheetMusicNumberMax,
                    it.capability.sheetNumberMax,
                    it.capability.sheetNameMax,
                    it.capability.musicNameMax,
                    it.capability.pageNumber,
                    0
                )
            }
        } else {
            withContext(Dispatchers.Main) {
                onCount(capa.first)
            }
            MethodTrace.exit(6597)
            return
        }

        // Assigning a fresh empty list here means entries from any earlier load for devId are not
        // kept.
        MusicStore.getInstance().musicBeans[devId] = arrayListOf()

        val res = MusicPlayerRequests.loadMusicLibrary(devId, chnId, listId, 1)
        withContext(Dispatchers.Main) {
            onCount(res)
        }
        MethodTrace.exit(6597)
    }
}
