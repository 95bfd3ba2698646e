/*
 * Wraps a DoorbellRingInfo, null by default, that Gson maps to the key doorbell_ring.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqSetDoorBellRing(
    @SerializedName(value = "doorbell_ring") val doorbellRing: DoorbellRingInfo? = null,
) : Method("set")
