package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Wraps the "essential_initialize" object; null when the response omits that key.
 */
data class DoorbellRingInfo(
    @c_2("essential_initialize")
    val essentialInitialize: EssentialInitializeInfo? = null
)
