package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds only the port link mode, kept as the raw string.
 */
data class PortManage(
        @c_2(value = "link_mode")
    val linkMode: String? = null)
