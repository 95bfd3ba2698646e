package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Initialization status is kept as the raw string; null when "initialize_status" is absent.
 */
data class EssentialInitializeInfo(
    @c_2("initialize_status")
    val initializeStatus: String? = null
)
