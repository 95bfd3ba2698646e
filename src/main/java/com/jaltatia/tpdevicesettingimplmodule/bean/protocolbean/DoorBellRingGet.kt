/*
 * Wraps a CommonGetBean under the doorbell_ring key, passing "get" to Method.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DoorBellRingGet(@SerializedName("doorbell_ring")
                           val doorBellRing: CommonGetBean) : Method("get")
