/*
 * Pairs a map id and an area id, serialized as map_id and area_id, with a name.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RenameMapAreaBean(
    @SerializedName("map_id")
    var mapID: Int? = null,
    @SerializedName("area_id")
    var areaID: Int? = null,
    var name: String? = null
)
