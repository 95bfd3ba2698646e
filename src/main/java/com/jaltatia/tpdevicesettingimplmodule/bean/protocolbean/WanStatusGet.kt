/*
 * Passes "get" to the Method base and carries a nullable network field.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class WanStatusGet(
    @SerializedName("network")
    val network: NetworkGet?
) : Method("get")
