/*
 * Wraps the multi_sensor_linkage section, which is null when the key is absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MultiSensorLinkageResponseBean(
    @SerializedName("multi_sensor_linkage")
    val multiSensorLinkage: MultiSensorLinkage? = null
)
