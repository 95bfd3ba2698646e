/*
 * Describes a plugin command message in which each field maps one JSON key through Gson, and any
 * key absent from the input stays null. Install, update, uninstall, view and status requests each
 * carry a PluginId. The update and uninstalled info queries carry an IndexRange, and the market
 * and storage queries are plain strings.
 */
package com.jaltatia.tppluginmarketexport.bean.protocolBean

import com.google.gson.annotations.SerializedName

data class PluginConfig(
        @SerializedName("plugin_profile") val pluginProfile: PluginProfile? = null,

        @SerializedName("install_plugin") val installPlugin: PluginId? = null,
        @SerializedName("update_plugin") val updatePlugin: PluginId? = null,
        @SerializedName("uninstall_plugin") val uninstallPlugin: PluginId? = null,
        @SerializedName("view_plugin") val viewPlugin: PluginId? = null,
        @SerializedName("get_plugin_status") val getPluginStatus: PluginId? = null,
        val name: String? = null,
        @SerializedName("get_update_info") val getUpdateInfo: IndexRange? = null,
        @SerializedName("get_uninstalled_info") val getUninstalledInfo: IndexRange? = null,
        @SerializedName("get_market_plugin") val getMarketPlugin: String? = null,
        @SerializedName("get_storage_info") val getStorageInfo: String? = null
)
