/*
 * Holds one optional name and, lacking @SerializedName, maps to the JSON key "name".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class CloudStorageNameBean(
    val name: String? = null
)
