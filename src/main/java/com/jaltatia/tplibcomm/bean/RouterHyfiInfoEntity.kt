package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * The list stays null when the "connected_ext" key is missing.
 */
class RouterHyfiInfoEntity(
    @field:c_2("connected_ext")
    val connectedExt: ArrayList<RouterHyfiInfo>? = null
)
