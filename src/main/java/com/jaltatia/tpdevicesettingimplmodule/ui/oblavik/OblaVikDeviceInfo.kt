/*
 * Maps the JSON key sc_device_status onto an optional OblaVikDeviceStatus.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.oblavik

import com.google.gson.annotations.SerializedName
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikDeviceStatus

/**
 * Defaults allow empty construction.
 */
data class OblaVikDeviceInfo(
    @SerializedName("sc_device_status")
    val deviceStatus: OblaVikDeviceStatus? = null,
    )
