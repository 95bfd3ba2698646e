package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both parts are optional, so a payload may carry only connection or status.
 */
data class LowPowerCloudBean(
    @c_2("cloud_connection")
    val cloudConnection: CloudConnectionBean? = null,
    @c_2("cloud_status")
    val cloudStatus: CloudStatusBean? = null
)
