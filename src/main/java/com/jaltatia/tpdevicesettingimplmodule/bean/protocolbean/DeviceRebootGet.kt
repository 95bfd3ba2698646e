/*
 * Passes "get" to Method, with optional CommonGetBean values that Gson writes under
 * system_auto_reboot and timing_reboot.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DeviceRebootGet(
    @SerializedName("system_auto_reboot") val systemAutoReboot: CommonGetBean? = null,
    @SerializedName("timing_reboot") val timingReboot: CommonGetBean? = null
) :
    Method("get")
