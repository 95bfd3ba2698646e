package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Every field defaults to null, so any missing key yields null rather than an empty list.
 */
data class MutexConfigDetail(
    @JsonKeyName("id") val id: String? = null,
    @JsonKeyName("supported_list") val supportList: ArrayList<Int>? = null,
    @JsonKeyName("unsupported_list") val unsupportList: ArrayList<Int>? = null
)
