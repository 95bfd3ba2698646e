/*
 * Maps an lte_manager object to an LteManagerBean that carries the info_data payload.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class LteManagerInfo(
    @SerializedName("lte_manager")
    val lteManager: LteManagerBean? = null
)
