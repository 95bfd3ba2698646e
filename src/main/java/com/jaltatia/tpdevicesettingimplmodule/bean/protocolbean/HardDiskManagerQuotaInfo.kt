/*
 * Quota for one media type: a ratio and a data_file_size, both kept as raw strings that are null
 * when missing.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class HardDiskManagerQuotaInfo(
    val ratio: String? = null,
    @SerializedName("data_file_size") val dataFileSize: String? = null
)
