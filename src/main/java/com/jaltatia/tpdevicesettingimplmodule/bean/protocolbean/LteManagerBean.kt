/*
 * Wraps an InfoDataBean under info_data; LteManagerInfo and LteManagerSet both nest it under
 * lte_manager.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.tplibcomm.bean.InfoDataBean
import com.google.gson.annotations.SerializedName

data class LteManagerBean(
    @SerializedName("info_data")
    val infoData: InfoDataBean? = null
)
