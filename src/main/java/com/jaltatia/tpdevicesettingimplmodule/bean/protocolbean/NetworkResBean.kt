/*
 * Gson-mapped response whose optional network_type object maps to NetworkTypeBean, else null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class NetworkResBean(
    @SerializedName("network_type")
    val networkType: NetworkTypeBean? = null
)
