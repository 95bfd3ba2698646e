/*
 * A "get" Method with optional CommonGetBean values under the low_power and battery keys.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class PreviewLowPowerInfoGet(
    @SerializedName(value = "low_power") val lowPower: CommonGetBean? = null,
    val battery: CommonGetBean? = null
): Method("get")
