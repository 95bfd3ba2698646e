package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * cloudConfig defaults to null, so the request can be built without it.
 */
data class ReqUpdatePlugins(
    @c_2("cloud_config") val cloudConfig: CloudConfig? = null
) : Method("do")
