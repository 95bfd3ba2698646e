/*
 * Wraps the default_ap JSON object, which Gson maps to a nullable DefaultAp.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class Wlan(
    @SerializedName("default_ap")
    val defaultAp: DefaultAp?
)
