package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Writes the same payload as the do request under method "set"; any null section can be left out
 * of it.
 */
data class DoorBellRingSet(@JsonKeyName("doorbell_ring")
                           val doorBellRing: DoorBellRingBean) : Method("set")
