/*
 * Holds simple-mode flags: auto_add maps to autoAdd, while enable and notify keep their names and
 * are read as strings, not booleans.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class SimpleModeInfo(
    @SerializedName("auto_add") val autoAdd: String? = null,
    val enable: String? = null,
    val notify: String? = null
)
