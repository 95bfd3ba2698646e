/*
 * Describes a mutex config by id with integer lists of supported and unsupported entries; every
 * field may be null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MutexConfigDetail(
    @SerializedName("id") val id: String? = null,
    @SerializedName("supported_list") val supportList: ArrayList<Int>? = null,
    @SerializedName("unsupported_list") val unsupportList: ArrayList<Int>? = null
)
