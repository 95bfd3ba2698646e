package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import g6.c_2

/**
 * Wraps the "essential_initialize" object; null when the response omits that key.
 */
data class DoorbellRingInfo(
    @c_2("essential_initialize")
    val essentialInitialize: EssentialInitializeInfo? = null
)
