/*
 * Reads the lowpower_cloud section of a reply, which defaults to null when absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class LowPowerCloudResponseBean(
    @SerializedName("lowpower_cloud")
    val lowPowerCloud: LowPowerCloudBean? = null
)
