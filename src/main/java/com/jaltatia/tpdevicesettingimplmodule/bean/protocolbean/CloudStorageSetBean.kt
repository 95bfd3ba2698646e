/*
 * Request body that passes "set" to Method and sends cloud_storage as a map of CommonSchedule
 * values keyed by string.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class CloudStorageSetBean(
    @SerializedName("cloud_storage")
    val cloudStorage: Map<String, CommonSchedule>? = null
) : Method("set")
