/*
 * Mini program type and path prefix, the prefix read from the JSON key "path".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MiniProgramInfoBean(
    val miniProgramType: Int? = null,
    @SerializedName("path")
    val pathPrefix: String? = null
)
