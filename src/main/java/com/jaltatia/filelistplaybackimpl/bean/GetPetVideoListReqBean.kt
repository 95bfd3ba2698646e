package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Paged video-list query filtered by subscribe and feature ids; all values go as strings.
 */
data class GetPetVideoListReqBean(
    @JsonKeyName("subscribe_id") val subscribeID: String? = null,
    @JsonKeyName("feature_id") val featureID: String? = null,
    @JsonKeyName("start_time") val startTime: String? = null,
    @JsonKeyName("end_time") val endTime: String? = null,
    @JsonKeyName("start_index") val startIndex: String? = null,
    @JsonKeyName("max_num") val maxNum: String? = null
)
