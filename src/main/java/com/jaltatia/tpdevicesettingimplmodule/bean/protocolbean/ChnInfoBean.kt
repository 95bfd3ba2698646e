package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * The key name matches the property, so the annotation only pins it.
 */
data class ChnInfoBean(
    @JsonKeyName("name")
    val name: String? = null
)
