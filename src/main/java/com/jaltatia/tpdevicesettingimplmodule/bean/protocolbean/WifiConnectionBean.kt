/*
 * Holds an optional network name, which Gson reads from the "name" key.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class WifiConnectionBean (
    @SerializedName("name")
    val name: String? = null
)
