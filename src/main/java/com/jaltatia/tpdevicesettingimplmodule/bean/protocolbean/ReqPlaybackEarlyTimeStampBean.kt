/*
 * Sends one optional String under playback_get_first_rec_time, and Gson relies on the annotation
 * because the Kotlin name getfirstRecTime differs.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ReqPlaybackEarlyTimeStampBean(
    @SerializedName("playback_get_first_rec_time")
    val getfirstRecTime:String? = null
) {
    init {
        MethodTrace.enter(70046)
        MethodTrace.exit(70046)
    }
}
