/*
 * Carries the add_ssid_list JSON object, where each string key maps to a list of SsidInfo entries.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class UpdateSsidList(
    @SerializedName(value = "add_ssid_list")
    val ssidInfo: Map<String, ArrayList<SsidInfo>>
)
