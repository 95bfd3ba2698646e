package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields default to null, so a response missing either key still parses.
 */
data class CloudAddWatchedVisitorResp(
    @c_2("addWatchedVisitorId")
    val addWatchedVisitorId: String? = null,
    @c_2("coverUrl")
    val coverUrl: String? = null,
)
