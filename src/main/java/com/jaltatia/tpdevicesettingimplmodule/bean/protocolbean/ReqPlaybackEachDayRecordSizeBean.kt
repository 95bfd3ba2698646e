/*
 * Sends one optional String under the playback_get_eachday_rec_vol key, and it defaults to null
 * when the caller passes nothing.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ReqPlaybackEachDayRecordSizeBean(
    @SerializedName("playback_get_eachday_rec_vol")
    val getEachDayRec:String? = null
) {
    init {
        MethodTrace.enter(70017)
        MethodTrace.exit(70017)
    }
}
