package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to null, so an empty instance can be built.
 */
data class CommonAction(
    val action: String? = null,
    @c_2("channel")
    val channelID: String? = null
)
