/*
 * Gson-mapped station entry that keeps only its signal value, which is zero when absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class WlanStaList2G(
    @SerializedName("signal")
    val signal: Int = 0
)
