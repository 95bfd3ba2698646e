/*
 * Holds whether shadow is supported as a string, not a boolean.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class DeviceShadowStatus(
    val isSupportShadow: String = ""
)
