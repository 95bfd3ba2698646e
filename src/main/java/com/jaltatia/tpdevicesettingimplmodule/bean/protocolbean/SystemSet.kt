package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * The "reset" value is a String, and null leaves it out of the request.
 */
data class SystemSet(
    @c_2("reset")
    val reset: String? = null
)
