package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * checkPluginsVer is required, so this cannot be built without one.
 */
data class CheckPluginCloudStatus(
    @JsonKeyName("check_plugins_ver")
    val checkPluginsVer:CheckPluginsVer
)
