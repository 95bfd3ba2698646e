/*
 * Per-SIM entry read by Gson, with "slot_insert" and "inuse" mapped to slotInsert and inUse; every
 * field defaults to null.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class SimConfigBean(
    val type: String? = null,
    @SerializedName("slot_insert")
    val slotInsert: Int? = null,
    @SerializedName("inuse")
    val inUse: Int? = null,
    val standby: Int? = null
)
