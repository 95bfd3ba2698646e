/*
 * Reboot settings: Gson maps the fields to timing_reboot and system_auto_reboot, the latter keyed
 * by string.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DeviceRebootBean(
    @SerializedName("timing_reboot") val timingReboot: RebootInfo? = null,
    @SerializedName("system_auto_reboot") val systemAutoReboot: Map<String, RebootBean>? = null
)
