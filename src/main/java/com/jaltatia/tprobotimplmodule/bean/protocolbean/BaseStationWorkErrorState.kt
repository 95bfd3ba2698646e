/*
 * Carries one integer error type under the JSON key error_type, null when absent.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class BaseStationWorkErrorState(
    @SerializedName("error_type")
    var errorType: Int? = null
)
