/*
 * Pairs a name resource id with a drawable resource id; both default to 0, the Android null
 * resource id.
 */
package com.jaltatia.tpmineimplmodule.bean

data class DeviceTypeBean(
    val nameResId: Int = 0,
    val drawableResId: Int = 0
)
