package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Like RenameMapAreaBean but without area_id, so it targets the whole map.
 */
data class RenameMapBean(
    @JsonKeyName("map_id")
    var mapID: Int? = null,
    var name: String? = null
)
