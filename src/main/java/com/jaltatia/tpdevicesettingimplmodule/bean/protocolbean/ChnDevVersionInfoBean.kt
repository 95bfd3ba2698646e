/*
 * Holds one version record for a device; Gson binds the hardware_version and firmware_version JSON
 * keys to the camel-case fields.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor and an absent
 * id stays -1.
 */
data class ChnDevVersionInfoBean(val id: Int = -1,
                                 val model: String = "",
                                 @SerializedName("hardware_version")
                                 val hardwareVersion: String = "",
                                 @SerializedName("firmware_version")
                                 val firmwareVersion: String = "")
