/*
 * Carries an optional remaining_millisecond integer named for JSON through Gson's SerializedName.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RemainingMillisecond(
    @SerializedName("remaining_millisecond")
    val remainingMillisecond: Int? = null
)
