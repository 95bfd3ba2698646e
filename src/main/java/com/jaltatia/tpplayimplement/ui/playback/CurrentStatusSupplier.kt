/*
 * Supplies the SD card status as a no-argument function. invoke delegates to currentStatus, which
 * asks the manager's callback and falls back to SdCardStatus.UNKNOWN when no callback is set.
 */
package com.jaltatia.tpplayimplement.ui.playback

import app.devicedetail.PlaybackManager2
import media.list.SdCardStatus
import tracelog.MethodTrace

class CurrentStatusSupplier(
    private val manager: PlaybackManager2
) : Function0<SdCardStatus> {
    fun currentStatus(): SdCardStatus {
        MethodTrace.begin(62493)
        val status = manager.managerCallback?.getSdCardStatus() ?: SdCardStatus.UNKNOWN
        MethodTrace.end(62493)
        return status
    }
    override fun invoke(): SdCardStatus {
        MethodTrace.begin(62496)
        val status = currentStatus()
        MethodTrace.end(62496)
        return status
    }
}
