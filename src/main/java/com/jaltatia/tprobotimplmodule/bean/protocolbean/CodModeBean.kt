/*
 * Gson holder whose enabled flag is kept as text, while cod_freq maps to an Int.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class CodModeBean(
    var enabled: String? = null,
    @field:SerializedName("cod_freq")
    var codFreq: Int? = null
)
