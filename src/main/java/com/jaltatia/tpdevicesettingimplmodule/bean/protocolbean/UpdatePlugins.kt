/*
 * Holds a nullable list of plugin ids, serialized by Gson as plugin_id_list.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class UpdatePlugins(
    @SerializedName("plugin_id_list")
    val pluginIDList: ArrayList<String>? = null
)
