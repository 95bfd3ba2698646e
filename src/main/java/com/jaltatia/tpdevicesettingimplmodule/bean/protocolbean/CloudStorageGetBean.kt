package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import json.JsonKeyName

/**
 * Carries the "get" method from Method; cloudStorage is null when the request names nothing.
 */
data class CloudStorageGetBean(
    @JsonKeyName("cloud_storage")
    val cloudStorage: CloudStorageNameBean? = null
) : Method("get")
