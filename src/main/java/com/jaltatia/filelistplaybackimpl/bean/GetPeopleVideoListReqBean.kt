/*
 * Gson request body for listing videos, in which every field is optional and defaults to null.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

/**
 * Paging values are Strings here, not Ints. subscribeID and featureID are var, so they can be set
 * after construction.
 */
data class GetPeopleVideoListReqBean(
    val name: List<String>? = null,
    @SerializedName("start_time")
    val startTime: String? = null,
    @SerializedName("end_time")
    val endTime: String? = null,
    @SerializedName("start_index")
    val startIndex: String? = null,
    @SerializedName("max_num")
    val maxNum: String? = null,
    @SerializedName("subscribe_id")
    var subscribeID: String? = null,
    @SerializedName("feature_id")
    var featureID: String? = null
)
