/*
 * Carries the same fields as CloudCancelWatchedVisitorListReq, but @SerializedName pins each JSON
 * key, so renaming a property leaves the serialized name unchanged.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class CloudCancelWatchedVisitorReq(
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("channelId")
    val channelId: Int,
    @SerializedName("visitorIdList")
    val visitorIdList: ArrayList<String>
)
