/*
 * Gson-mapped reply with an optional error_code and multi_ssid list, each null when absent from
 * the JSON.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DevGetGalriNixListResp(@SerializedName("error_code") val errorCode: Int? = null,
                                   @SerializedName("multi_ssid") val galriNix: SsidList? = null)
