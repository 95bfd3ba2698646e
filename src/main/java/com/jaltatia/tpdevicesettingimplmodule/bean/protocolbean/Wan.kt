package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Serialized under the key wan_type; null when no type is given.
 */
data class Wan(@JsonKeyName("wan_type") val wanType: String? = null)
