/*
 * Builds on Method with "do", nesting an optional doorbell_ring object.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class CheckConnectStatus(
    @SerializedName("doorbell_ring")
    val doorbellRing: DoorbellRing? = null
) : Method("do")
