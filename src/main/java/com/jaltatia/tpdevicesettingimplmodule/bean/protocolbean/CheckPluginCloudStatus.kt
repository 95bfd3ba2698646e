/*
 * Wraps a CheckPluginsVer payload under the JSON key check_plugins_ver; the field is non-null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class CheckPluginCloudStatus(
    @SerializedName("check_plugins_ver")
    val checkPluginsVer:CheckPluginsVer
)
