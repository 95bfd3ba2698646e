/*
 * Maps the "disk_name" JSON key to diskName, a nullable string.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class GetFormatStatusBean(
    @SerializedName("disk_name")
    val diskName: String? = null
)
