package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Extends Method with "do"; doorbellRing maps "doorbell_ring" and may be null.
 */
data class CheckConnectStatus(
    @JsonKeyName("doorbell_ring")
    val doorbellRing: DoorbellRing? = null
) : Method("do")
