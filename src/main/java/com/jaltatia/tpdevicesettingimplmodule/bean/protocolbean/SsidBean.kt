/*
 * Gson-mapped wrapper holding one SSID string under the "ssid" key.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class SsidBean(
    @field:SerializedName("ssid")
    val ssid: String
)
