package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Both fields are nullable; cloudStorage maps a key to its CommonSchedule.
 */
data class CloudStorageResponseBean(
    @JsonKeyName("error_code")
    val errorCode: Int? = null,
    @JsonKeyName("cloud_storage")
    val cloudStorage: Map<String, CommonSchedule>? = null
)
