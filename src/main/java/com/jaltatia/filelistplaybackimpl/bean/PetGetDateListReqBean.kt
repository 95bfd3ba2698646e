/*
 * Request for the dates that have pet records, with every field nullable and defaulted so callers
 * set only what they need.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class PetGetDateListReqBean(
    @SerializedName("start_date")
    val startTime: String? = null,
    @SerializedName("end_date")
    val endTime: String? = null,
    @SerializedName("start_index")
    val startIndex: String? = null,
    @SerializedName("max_num")
    val maxNum: String? = null,
    @SerializedName("subscribe_id")
    val subscribeID: String? = null,
    @SerializedName("feature_id")
    val featureID: MutableList<String>? = null
){
    init {
        MethodTrace.enter(49516)
        MethodTrace.exit(49516)
    }
}
