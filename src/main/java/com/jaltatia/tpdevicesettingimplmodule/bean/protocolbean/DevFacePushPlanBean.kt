package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.SerializedName

/**
 * All three fields are strings on the wire, including planNum and enabled.
 */
data class DevFacePushPlanBean(
    @SerializedName("plan_num")
    val planNum: String? = null,
    val time: String? = null,
    val enabled: String? = null
)
