/*
 * Holds the cloud_connection and cloud_status parts; both default to null, so a message may carry
 * either, both or neither.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class LowPowerCloudBean(
    @SerializedName("cloud_connection")
    val cloudConnection: CloudConnectionBean? = null,
    @SerializedName("cloud_status")
    val cloudStatus: CloudStatusBean? = null
)
