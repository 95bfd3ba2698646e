package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Same map shape as the response, but sent with the "set" method.
 */
data class CloudStorageSetBean(
    @JsonKeyName("cloud_storage")
    val cloudStorage: Map<String, CommonSchedule>? = null
) : Method("set")
