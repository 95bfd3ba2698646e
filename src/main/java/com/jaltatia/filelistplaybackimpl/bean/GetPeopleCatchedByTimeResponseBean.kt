package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Each list entry is a map of key to record; a null list means none returned.
 */
data class GetPeopleCatchedByTimeResponseBean(
    @JsonKeyName("people_catched")
    val peopleCachedList: List<Map<String, GetPeopleCatchedByTimeInfoBean>>? = null,
)
