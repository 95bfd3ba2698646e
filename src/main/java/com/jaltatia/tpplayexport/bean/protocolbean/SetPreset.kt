/*
 * Gson request body for setting a preset: channelID is sent as "channel", savePtz as "save_ptz"
 * (default "0"), and id stays assignable after construction.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class SetPreset(
    @SerializedName("channel")
    val channelID: String? = null,
    var id: String? = null,
    val name: String = "",
    @SerializedName("save_ptz")
    val savePtz: String = "0"
)
