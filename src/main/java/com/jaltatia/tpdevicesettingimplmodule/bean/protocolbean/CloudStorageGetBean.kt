/*
 * Request body that passes "get" to Method and may carry a cloud_storage object naming what to
 * fetch.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class CloudStorageGetBean(
    @SerializedName("cloud_storage")
    val cloudStorage: CloudStorageNameBean? = null
) : Method("get")
