package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds "disk_name"; it is null when the response carries no disk.
 */
data class GetFormatStatusBean(
    @c_2("disk_name")
    val diskName: String? = null
)
