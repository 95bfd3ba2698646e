/*
 * Maps the JSON object wakeup_status to a nullable UnbindDeviceWakeupStatusBean.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class UnbindDeviceWakeupStatusLowPower (@SerializedName("wakeup_status") val wakeupStatus: UnbindDeviceWakeupStatusBean? = null)
