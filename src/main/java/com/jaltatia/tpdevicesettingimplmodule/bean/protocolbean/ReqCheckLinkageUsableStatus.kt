/*
 * Request body with an optional linkage under "multi_sensor_linkage", passing "do" to the Method
 * superclass constructor.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqCheckLinkageUsableStatus(
    @SerializedName("multi_sensor_linkage")
    val linkage: CheckLinkageUsableStatus? = null
) : Method("do")
