/*
 * Response wrapper in which each list entry is a JSON object whose values are captured-person
 * records.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class GetPeopleCatchedByTimeResponseBean(
    @SerializedName("people_catched")
    val peopleCachedList: List<Map<String, GetPeopleCatchedByTimeInfoBean>>? = null,
)
