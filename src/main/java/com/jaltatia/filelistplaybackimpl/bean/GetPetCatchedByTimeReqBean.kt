/*
 * Carries a time range and a paging window for a pet-caught query, each a nullable string under a
 * snake_case Gson key.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class GetPetCatchedByTimeReqBean(
    @SerializedName("start_time") val startTime: String? = null,
    @SerializedName("end_time") val endTime: String? = null,
    @SerializedName("start_index") val startIndex: String? = null,
    @SerializedName("max_num") val maxNum: String? = null
)
