/*
 * Holds a channel name bound to the JSON key name, null by default.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ChnInfoBean(
    @SerializedName("name")
    val name: String? = null
)
