/*
 * Maps the JSON key "reset" to a nullable string that defaults to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class SystemSet(
    @SerializedName("reset")
    val reset: String? = null
)
