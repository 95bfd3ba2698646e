/*
 * Mirrors DeviceRebootBean's fields and JSON keys, and passes "set" to the Method superclass.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DeviceRebootSet(
    @SerializedName("timing_reboot") val timingReboot: RebootInfo? = null,
    @SerializedName("system_auto_reboot") val systemAutoReboot: Map<String, RebootBean>? = null
) :
    Method("set")
