/*
 * Holds nullable owner and action_status integers for the check_plugins_ver payload.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class CheckPluginsVer(
    @SerializedName("owner")
    val owner:Int?,
    @SerializedName("action_status")
    val actionstatus:Int?
)
