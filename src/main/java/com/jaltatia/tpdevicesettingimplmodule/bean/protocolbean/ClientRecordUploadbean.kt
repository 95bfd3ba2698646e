/*
 * Upload payload pairing device id, start time and record type with a required detail object,
 * which Gson reads and writes under the "detail" key.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ClientRecordUploadbean(
    val deviceId: String? = null,

    val startTime: Long? = null,

    val recordType: String? = null,

    @SerializedName("detail")
    val detailBean: ClientRecordDetailBean

){
    init {
        MethodTrace.enter(41416)
        MethodTrace.exit(41416)
    }
}
