/*
 * Holds a map number and name, mapped by Gson to the JSON keys map_num and map_name.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MapDamageBean (
    @SerializedName("map_num")
    var mapNum: Int? = null,
    @SerializedName("map_name")
    var mapName: String? = null,
)
