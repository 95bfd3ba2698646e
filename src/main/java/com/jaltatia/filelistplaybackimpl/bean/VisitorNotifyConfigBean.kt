/*
 * Pairs a visitorId with an integer operation; SerializedName fixes the JSON keys Gson reads and
 * writes.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class VisitorNotifyConfigBean(
    @SerializedName("visitorId")
    val visitorId: String,
    @SerializedName("operation")
    val operation: Int)
