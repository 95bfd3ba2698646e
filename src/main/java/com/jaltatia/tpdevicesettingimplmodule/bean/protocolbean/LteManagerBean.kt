package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.tplibcomm.bean.InfoDataBean
import jsonkey.JsonKeyName

/**
 * A missing "info_data" key leaves infoData null rather than empty.
 */
data class LteManagerBean(
    @JsonKeyName("info_data")
    val infoData: InfoDataBean? = null
)
