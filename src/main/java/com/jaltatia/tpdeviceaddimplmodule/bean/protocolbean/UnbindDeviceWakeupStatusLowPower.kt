package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * wakeupStatus defaults to null; check it before reading the inner status.
 */
data class UnbindDeviceWakeupStatusLowPower (@c_2("wakeup_status") val wakeupStatus: UnbindDeviceWakeupStatusBean? = null)
