/*
 * Carries cloud device, channel, share and timing values for one cloud storage playback; only
 * playTime can change after construction.
 */
package com.jaltatia.videoplayexportmodule.bean

import devicesetting.contract.EventQuery
import tracelog.MethodTrace

data class CloudStoragePlayParamBean(
    val cloudDeviceID: String,
    val cloudChannelID: Int,
    val channelID: Int,
    val isDepositFromOthrers: Boolean,
    val shareID: String,
    var playTime: Long = 0,
    val replayTime: Long = 0,
    val isRemote: Boolean = true,
    val module: Int = 0,
    val dataSource: EventQuery? = null
) {
    /**
     * Every construction records an enter and an exit back to back, with nothing traced between
     * them.
     */
    init{
        MethodTrace.enter(41464);
        MethodTrace.exit(41464);
    }
}
