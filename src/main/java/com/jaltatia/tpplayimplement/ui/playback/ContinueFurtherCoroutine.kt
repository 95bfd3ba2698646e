/*
 * Hands a map from each detection type to its lists of int arrays to the manager's updateEventMap,
 * the same step MediaListRequestCoroutine performs with the map it loads.
 */
package com.jaltatia.tpplayimplement.ui.playback

import app.devicedetail.PlaybackManager2
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import tracelog.MethodTrace

class ContinueFurtherCoroutine(
    private val manager: PlaybackManager2,
    private val eventMap: HashMap<IPCAppBaseConstants.DetectType, ArrayList<IntArray>>
) {
    fun execute() {
        MethodTrace.begin(62379)
        manager.updateEventMap(eventMap)
        MethodTrace.end(62379)
    }
}
