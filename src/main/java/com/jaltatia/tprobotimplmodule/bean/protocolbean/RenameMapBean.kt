/*
 * Pairs a map id, serialized as map_id, with a name; both are nullable.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RenameMapBean(
    @SerializedName("map_id")
    var mapID: Int? = null,
    var name: String? = null
)
