package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Same "doorbell_ring" payload as the set request, but sent with method "do" rather than "set".
 */
data class DoorBellRingDo(@JsonKeyName("doorbell_ring")
                          val doorBellRing: DoorBellRingBean) : Method("do")
