package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.JsonKeyName

/**
 * Serialized under key "plugin_id_list"; the list may be null when not set.
 */
data class UpdatePlugins(
    @JsonKeyName("plugin_id_list")
    val pluginIDList: ArrayList<String>? = null
)
