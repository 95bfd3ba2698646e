package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * The image map holds untyped values, so readers must cast each entry themselves.
 */
data class Image(
    @JsonKeyName("image")
    val image: Map<String, Any>?
)
