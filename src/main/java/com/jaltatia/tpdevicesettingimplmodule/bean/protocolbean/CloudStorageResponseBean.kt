/*
 * Parses a reply with an optional error_code and a cloud_storage map from string keys to
 * CommonSchedule values; either may be null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class CloudStorageResponseBean(
    @SerializedName("error_code")
    val errorCode: Int? = null,
    @SerializedName("cloud_storage")
    val cloudStorage: Map<String, CommonSchedule>? = null
)
