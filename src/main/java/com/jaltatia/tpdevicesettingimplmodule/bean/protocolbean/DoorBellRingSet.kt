/*
 * Wraps the same DoorBellRingBean payload as DoorBellRingDo under doorbell_ring, but passes "set"
 * to Method.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DoorBellRingSet(@SerializedName("doorbell_ring")
                           val doorBellRing: DoorBellRingBean) : Method("set")
