package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import g6.c_2

/**
 * wakeupStatus defaults to null; check it before reading the inner status.
 */
data class UnbindDeviceWakeupStatusLowPower (@c_2("wakeup_status") val wakeupStatus: UnbindDeviceWakeupStatusBean? = null)
