/*
 * Data class for one plugin's record: equals, hashCode and copy use every constructor field, and
 * all fields but pluginUUID and pluginId are mutable.
 */
package com.jaltatia.tppluginmarketexport.bean

/**
 * Five nullable fields default to null and can be omitted.
 */
data class PluginInfoBean(
    val pluginUUID: String,
    val pluginId: String,
    var name: String,
    var version: String?,
    var size: Long,
    var author: String?,
    var tag: String?,
    var webZipUrl: String?,
    var localWebZipUrl: String?,
    var fileName: String?,
    var appIconUrl: String?,
    var localAppIconUrl: String?,
    var canUpdate: PluginInfoCanUpdate,
    var lastVersion: String? = null,
    var lastSize: Int? = null,
    var appDescUrl: String?,
    var updateLog: String? = null,
    var property: PluginInfoProperty,
    var releaseTime: String? = null,
    var operaType: PluginInfoOperaType? = null,
    var h5Version: Double,
    var status: PluginInfoStatus
)
