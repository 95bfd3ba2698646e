package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

/**
 * The c_2 annotations bind shareIdNew and shareSeqNumNew to the JSON keys share_id and seq_num, so
 * renaming the properties leaves the wire format unchanged.
 */
data class ShareInfoForPipeManagerNew(@c_2("share_id") val shareIdNew: String, @c_2("seq_num")val shareSeqNumNew: Int){
    init {
        MethodTrace.enter(35234)
        MethodTrace.exit(35234)
    }
}
