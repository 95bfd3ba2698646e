/*
 * "do" request that wraps a ReqPlaybackEachDayRecordSizeBean in its required playback field.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class PlaybackEachDayRecordSizeGet (
    val playback: ReqPlaybackEachDayRecordSizeBean
): Method("do")
