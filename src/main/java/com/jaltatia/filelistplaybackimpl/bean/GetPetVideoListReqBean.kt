/*
 * Carries a pet-video list query: subscription and feature IDs, a time range and a paging window,
 * each a nullable string under a snake_case Gson key.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class GetPetVideoListReqBean(
    @SerializedName("subscribe_id") val subscribeID: String? = null,
    @SerializedName("feature_id") val featureID: String? = null,
    @SerializedName("start_time") val startTime: String? = null,
    @SerializedName("end_time") val endTime: String? = null,
    @SerializedName("start_index") val startIndex: String? = null,
    @SerializedName("max_num") val maxNum: String? = null
)
