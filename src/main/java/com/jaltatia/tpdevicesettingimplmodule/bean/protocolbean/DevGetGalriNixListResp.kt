package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields stay null when the reply omits them.
 */
data class DevGetGalriNixListResp(@c_2("error_code") val errorCode: Int? = null,
                                   @c_2("multi_ssid") val galriNix: SsidList? = null)
