package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * The wire key current_mutex_mode maps to modeId. Null when the key is absent from the payload.
 */
data class MutexModeBean(
    @c_2("current_mutex_mode")
    val modeId: String? = null
)
