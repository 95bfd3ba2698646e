package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.tplibcomm.bean.InfoDataBean
import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * A missing "info_data" key leaves infoData null rather than empty.
 */
data class LteManagerBean(
    @JsonKeyName("info_data")
    val infoData: InfoDataBean? = null
)
