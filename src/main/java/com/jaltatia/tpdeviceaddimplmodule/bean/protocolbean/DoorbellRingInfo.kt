/*
 * Wraps the essential_initialize JSON object under a camel-case Kotlin property name.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DoorbellRingInfo(
    @SerializedName("essential_initialize")
    val essentialInitialize: EssentialInitializeInfo? = null
)
