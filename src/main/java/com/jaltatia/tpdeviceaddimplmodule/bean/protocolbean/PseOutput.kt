package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * The get_pse_output key maps to getPseOutput; null when that key is absent.
 */
data class PseOutput(
    @field:JsonKeyName("get_pse_output")
    val getPseOutput: String? = null
)
