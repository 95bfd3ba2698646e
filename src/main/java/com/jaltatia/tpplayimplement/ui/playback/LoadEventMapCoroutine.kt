/*
 * Fetches the event-period map from the manager's callback. It returns null when no callback is
 * set or when the callback itself returns null.
 */
package com.jaltatia.tpplayimplement.ui.playback

import app.devicedetail.PlaybackManager2
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import tracelog.MethodTrace

class LoadEventMapCoroutine(
    private val manager: PlaybackManager2
) {
    fun execute(): HashMap<IPCAppBaseConstants.DetectType, ArrayList<IntArray>>? {
        MethodTrace.begin(62539)
        val result = manager.managerCallback?.getEventPeriods()
        MethodTrace.end(62539)
        return result
    }
}
