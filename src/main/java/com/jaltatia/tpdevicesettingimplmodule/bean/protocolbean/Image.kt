package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.JsonKeyName

/**
 * The image map holds untyped values, so readers must cast each entry themselves.
 */
data class Image(
    @JsonKeyName("image")
    val image: Map<String, Any>?
)
