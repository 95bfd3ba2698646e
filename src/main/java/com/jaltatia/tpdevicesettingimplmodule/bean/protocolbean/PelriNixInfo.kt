/*
 * Holds two optional strings, enabled and cloud_enabled, each left null when missing.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class PelriNixInfo constructor(
    val enabled: String? = null,
    @SerializedName("cloud_enabled") val cloudEnabled: String? = null
)
