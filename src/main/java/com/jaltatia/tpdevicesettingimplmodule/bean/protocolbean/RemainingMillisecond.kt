package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Nullable with null default, so a missing key still parses.
 */
data class RemainingMillisecond(
    @JsonKeyName("remaining_millisecond")
    val remainingMillisecond: Int? = null
)
