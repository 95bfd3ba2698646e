/*
 * PoE status values, all held as nullable strings.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class POEStatus(
    val cost: String? = null,
    @SerializedName("class")
    val PoeClass: String? = null,
    val status: String? = null
)
