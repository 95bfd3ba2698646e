/*
 * Pairs an optional error code, mapped from the JSON key error_code, with an optional count
 * result.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.google.gson.annotations.SerializedName

data class CloudReqGetHistoryCountRespBean(
    @SerializedName("error_code")
    val errorCode: Int? = null,
    val result: VideoCallHistoryCountBean? = null
)
