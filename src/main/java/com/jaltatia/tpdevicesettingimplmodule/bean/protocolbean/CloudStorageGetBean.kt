package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Carries the "get" method from Method; cloudStorage is null when the request names nothing.
 */
data class CloudStorageGetBean(
    @JsonKeyName("cloud_storage")
    val cloudStorage: CloudStorageNameBean? = null
) : Method("get")
