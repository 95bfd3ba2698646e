package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Map and area ids map to snake_case keys; name keeps its own key.
 */
data class RenameMapAreaBean(
    @JsonKeyName("map_id")
    var mapID: Int? = null,
    @JsonKeyName("area_id")
    var areaID: Int? = null,
    var name: String? = null
)
