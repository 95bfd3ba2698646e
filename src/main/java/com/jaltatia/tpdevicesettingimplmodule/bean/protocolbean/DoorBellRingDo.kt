/*
 * Wraps a DoorBellRingBean under the doorbell_ring key, passing "do" to Method.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DoorBellRingDo(@SerializedName("doorbell_ring")
                          val doorBellRing: DoorBellRingBean) : Method("do")
