package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Both fields are kept as strings, so any numeric parsing of ratio or size is left to the caller.
 */
data class HardDiskManagerQuotaInfo(
    val ratio: String? = null,
    @JsonKeyName("data_file_size") val dataFileSize: String? = null
)
