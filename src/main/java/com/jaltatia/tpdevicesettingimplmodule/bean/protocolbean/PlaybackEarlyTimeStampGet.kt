/*
 * "do" request that wraps a ReqPlaybackEarlyTimeStampBean in its required playback field.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class PlaybackEarlyTimeStampGet (
    val playback: ReqPlaybackEarlyTimeStampBean
): Method("do")
