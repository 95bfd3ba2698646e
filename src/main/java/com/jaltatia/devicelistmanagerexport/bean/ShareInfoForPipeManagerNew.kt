package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * The SerializedName annotations bind shareIdNew and shareSeqNumNew to the JSON keys share_id and seq_num, so
 * renaming the properties leaves the wire format unchanged.
 */
data class ShareInfoForPipeManagerNew(@SerializedName("share_id") val shareIdNew: String, @SerializedName("seq_num")val shareSeqNumNew: Int){
    init {
        MethodTrace.enter(35234)
        MethodTrace.exit(35234)
    }
}
