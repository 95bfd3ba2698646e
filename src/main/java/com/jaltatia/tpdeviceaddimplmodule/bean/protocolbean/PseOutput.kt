/*
 * Holds the get_pse_output JSON field as a nullable string through Gson.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class PseOutput(
    @field:SerializedName("get_pse_output")
    val getPseOutput: String? = null
)
