/*
 * Carries a single link_mode string that Gson maps from JSON.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class PortManage(
        @SerializedName(value = "link_mode")
    val linkMode: String? = null)
