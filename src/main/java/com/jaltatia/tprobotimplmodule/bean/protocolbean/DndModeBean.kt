package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Every field is nullable with a null default, so a bean can be built empty; dnd_id is the wire
 * key for dndID.
 */
data class DndModeBean(
    @JsonKeyName("dnd_id")
    var dndID:Int?=null,
    var enabled:String?=null,
    var plan:String?=null
)
