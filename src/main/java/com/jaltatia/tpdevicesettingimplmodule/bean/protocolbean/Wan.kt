package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import jsonmapping.JsonKeyName

/**
 * Serialized under the key wan_type; null when no type is given.
 */
data class Wan(@JsonKeyName("wan_type") val wanType: String? = null)
