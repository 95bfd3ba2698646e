/*
 * Gson fills this response with an added watched visitor's id and cover URL, either of which stays
 * null when absent.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class CloudAddWatchedVisitorResp(
    @SerializedName("addWatchedVisitorId")
    val addWatchedVisitorId: String? = null,
    @SerializedName("coverUrl")
    val coverUrl: String? = null,
)
