/*
 * Carries one playback thumbnail download: fixed device, channel, file and start-time keys, plus
 * mutable progress such as retry count, status and collected detect types.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import tracelog.MethodTrace

data class PlaybackThumbDownloadBean(
    val deviceId: String, val channelId: Int, val listType: Int,
    val fileID: String, val startTime: Long, val eventType: Int,
    val cachePath: String, var currentTime: Int = 0, var retryTimes: Int = 0
) {

    var eventFlag: Boolean = false
    var hasCursored: Boolean = false
    /**
     * Each status assignment is bracketed by trace enter and exit calls.
     */
    var taskStatus: TaskStatus = TaskStatus.Init
        set(value) {
            MethodTrace.enter(35538)
            field = value
            MethodTrace.exit(35538)
        }

    val containTypes = HashSet<IPCAppBaseConstants.DetectType>()

    init {
        MethodTrace.enter(35488)
        MethodTrace.exit(35488)
    }
}
