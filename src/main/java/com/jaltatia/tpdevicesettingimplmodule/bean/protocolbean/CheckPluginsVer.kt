package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Both fields are nullable yet have no defaults, so callers must pass them.
 */
data class CheckPluginsVer(
    @JsonKeyName("owner")
    val owner:Int?,
    @JsonKeyName("action_status")
    val actionstatus:Int?
)
