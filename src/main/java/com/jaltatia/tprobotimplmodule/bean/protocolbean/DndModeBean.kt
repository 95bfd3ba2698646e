/*
 * Gson-mapped bean whose dnd_id key fills dndID; every field defaults to null.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DndModeBean(
    @SerializedName("dnd_id")
    var dndID:Int?=null,
    var enabled:String?=null,
    var plan:String?=null
)
