/*
 * Gson-mapped object with one optional string serialized under the key "name".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class NetworkGet(
    @SerializedName("name")
    val name: String? = null
)
