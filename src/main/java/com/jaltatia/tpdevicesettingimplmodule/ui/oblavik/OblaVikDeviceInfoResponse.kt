/*
 * Wraps device_info from JSON into one nullable OblaVikDeviceInfo field.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.oblavik

import com.google.gson.annotations.SerializedName

data class OblaVikDeviceInfoResponse(
    @SerializedName("device_info")
    val deviceInfo: OblaVikDeviceInfo? = null
)
