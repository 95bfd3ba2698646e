/*
 * Gson maps the JSON key connected_ext onto connectedExt; the list stays null when that key is
 * absent.
 */
package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName

class RouterHyfiInfoEntity(
    @field:SerializedName("connected_ext")
    val connectedExt: ArrayList<RouterHyfiInfo>? = null
)
