/*
 * Gson payload carrying one nullable map ID under key map_id.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DeleteMapBean(
    @SerializedName("map_id")
    var mapID: Int? = null
)
