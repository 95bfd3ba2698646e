/*
 * Plugin update request that passes "do" to Method; cloudConfig defaults to null, which Gson by
 * default leaves out of the output.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqUpdatePlugins(
    @SerializedName("cloud_config") val cloudConfig: CloudConfig? = null
) : Method("do")
