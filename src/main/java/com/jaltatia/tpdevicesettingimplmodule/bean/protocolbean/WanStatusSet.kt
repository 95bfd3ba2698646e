/*
 * Passes "set" to the Method base and carries a nullable protocol field.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class WanStatusSet(
    @SerializedName("protocol")
    val protocol: ProtocolReq?
) : Method("set")
