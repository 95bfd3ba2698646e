/*
 * Maps one plugin record from JSON with Gson and converts it into the app's PluginInfoBean. Every
 * field arrives as a nullable string. transTo URL-decodes the text fields, parses the number
 * fields, and turns coded strings into enum values, using a fixed default when a value is missing
 * or unknown.
 */
package com.jaltatia.tppluginmarketexport.bean.protocolBean

import android.net.Uri
import com.jaltatia.text.string.toDoubleSafe
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tppluginmarketexport.bean.PluginInfoBean
import com.jaltatia.tppluginmarketexport.bean.PluginInfoCanUpdate
import com.jaltatia.tppluginmarketexport.bean.PluginInfoOperaType
import com.jaltatia.tppluginmarketexport.bean.PluginInfoProperty
import com.jaltatia.tppluginmarketexport.bean.PluginInfoStatus
import com.google.gson.annotations.SerializedName

data class PluginInfo(
    @SerializedName("plugin_id") var pluginId: String?,
    var name: String?,
    var version: String?,
    var size: String?,
    @SerializedName("icon_url") var iconUrl: String?,
    @SerializedName("app_icon_url") var appIconUrl: String?,
    @SerializedName("local_app_icon_url") var localAppIconUrl: String?,
    @SerializedName("webzip_url") var webZipUrl: String?,
    @SerializedName("local_webzip_url") var localWebZipUrl: String?,
    @SerializedName("can_update") var canUpdate: String?,
    @SerializedName("last_version") var lastVersion: String?,
    @SerializedName("last_size") var lastSize: String?,
    var tag: String?,
    @SerializedName("desc_url") var descUrl: String?,
    @SerializedName("app_desc_url") var appDescUrl: String?,
    @SerializedName("update_log") var updateLog: String?,
    var author: String?,
    var status: String?,
    var property: String?,
    @SerializedName("release_time") var releaseTime: String?,
    @SerializedName("opera_type") var operaType: String?,
    @SerializedName("h5_version") var h5Version: String?
) {

    /**
     * Builds the bean key from pluginId and version with dots swapped for underscores, so "abc"
     * and "1.0.7" give "abc_1_0_7". If either part is null, the key is "". The result has no link
     * back to this object.
     */
    fun transTo(): PluginInfoBean {
        //"version": "1.0.7", 转成1_0_7
        val key = if (pluginId != null && version != null) "${pluginId}_${version?.replace('.', '_')}" else ""
        // Arguments go by position in PluginInfoBean's constructor order. A null size becomes 0L.
        // The local zip name is cut from the decoded local path, so "/x/y/foo.zip" gives "foo",
        // and a null path gives "".
        return PluginInfoBean(
            key,
            pluginId ?: "",
            Uri.decode(name) ?: "",
            version,
            size?.toIntSafe()?.toLong() ?: 0L,
            Uri.decode(author),
            tag,
            Uri.decode(webZipUrl),
            Uri.decode(localWebZipUrl) ?: "",
            (Uri.decode(localWebZipUrl) ?: "").substringBeforeLast(".zip").substringAfterLast("/"),
            Uri.decode(appIconUrl),
            Uri.decode(localAppIconUrl) ?: "",
            if ((canUpdate?.toIntSafe() ?: 0) == PluginInfoCanUpdate.CAN_UPDATE.value) {
                // A null canUpdate is read as code 0. Only a code equal to CAN_UPDATE's value
                // gives CAN_UPDATE.
                PluginInfoCanUpdate.CAN_UPDATE
            } else {
                PluginInfoCanUpdate.NO_UPDATE
            },
            lastVersion,
            lastSize?.toIntSafe(),
            appDescUrl,
            updateLog,
            if ((property?.toIntSafe() ?: 0) == PluginInfoProperty.PRE_INSTALLED.value) {
                // Only a code equal to PRE_INSTALLED's value counts as pre-installed. A null
                // property is read as 0.
                PluginInfoProperty.PRE_INSTALLED
            } else {
                PluginInfoProperty.MANUAL_INSTALLED
            },
            releaseTime,
            when (operaType?.toIntSafe() ?: 0) {
                // A null operaType is read as code 0 before it is matched against the enum values.
                PluginInfoOperaType.IDLE.value -> {
                    PluginInfoOperaType.IDLE
                }
                PluginInfoOperaType.INSTALLING.value -> {
                    PluginInfoOperaType.INSTALLING
                }
                PluginInfoOperaType.UNINSTALLING.value -> {
                    PluginInfoOperaType.UNINSTALLING
                }
                PluginInfoOperaType.UPDATING.value -> {
                    PluginInfoOperaType.UPDATING
                }
                else -> {
                    // Codes that match no known operation fall back to IDLE.
                    PluginInfoOperaType.IDLE
                }
            },
            h5Version?.toDoubleSafe() ?: 0.0,
            if ((status?.toIntSafe() ?: PluginInfoStatus.NOT_INSTALLED.value) == PluginInfoStatus.INSTALLED.value) {
                // A null status takes NOT_INSTALLED's code, so only an exact INSTALLED code gives
                // INSTALLED.
                PluginInfoStatus.INSTALLED
            } else {
                PluginInfoStatus.NOT_INSTALLED
            }
        )
    }
}
