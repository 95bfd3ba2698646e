package com.jaltatia.tppluginmarketexport.bean.protocolBean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable and defaults to null, so a caller sets only the entry for the one
 * operation it needs. name is the only field without a key annotation.
 */
data class PluginConfig(
        @c_2("plugin_profile") val pluginProfile: PluginProfile? = null,

        @c_2("install_plugin") val installPlugin: PluginId? = null,
        @c_2("update_plugin") val updatePlugin: PluginId? = null,
        @c_2("uninstall_plugin") val uninstallPlugin: PluginId? = null,
        @c_2("view_plugin") val viewPlugin: PluginId? = null,
        @c_2("get_plugin_status") val getPluginStatus: PluginId? = null,
        val name: String? = null,
        @c_2("get_update_info") val getUpdateInfo: IndexRange? = null,
        @c_2("get_uninstalled_info") val getUninstalledInfo: IndexRange? = null,
        @c_2("get_market_plugin") val getMarketPlugin: String? = null,
        @c_2("get_storage_info") val getStorageInfo: String? = null
)
