/*
 * Gson reads the client_info object here; if the key is absent, clientInfo stays null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class FirmwareDownloadClientInfo(
    @SerializedName("client_info")
    val clientInfo: FirmwareDownloadStatusDetail? = null
)
