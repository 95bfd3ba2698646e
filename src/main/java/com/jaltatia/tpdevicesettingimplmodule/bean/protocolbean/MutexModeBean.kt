/*
 * Holds the device's current mutex mode, read from current_mutex_mode.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MutexModeBean(
    @SerializedName("current_mutex_mode")
    val modeId: String? = null
)
