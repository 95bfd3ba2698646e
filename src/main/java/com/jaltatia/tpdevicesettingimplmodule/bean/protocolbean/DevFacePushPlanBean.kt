/*
 * Holds one push plan entry; plan_num, time and enabled are all nullable strings.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DevFacePushPlanBean(
    @SerializedName("plan_num")
    val planNum: String? = null,
    val time: String? = null,
    val enabled: String? = null
)
