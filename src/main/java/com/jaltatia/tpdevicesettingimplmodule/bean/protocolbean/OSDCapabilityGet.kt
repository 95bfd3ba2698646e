/*
 * Request body that puts a CommonGetBean under "osd_capability" and passes "get" to Method.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class OSDCapabilityGet(
    @SerializedName("osd_capability")
    val osdCapability: CommonGetBean
) : Method("get")
