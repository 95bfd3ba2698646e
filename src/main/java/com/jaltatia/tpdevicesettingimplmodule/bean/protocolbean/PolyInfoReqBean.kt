package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Requests default to the "passenger-flow_app" plugin model unless a caller overrides it.
 */
data class PolyInfoReqBean(
    val method: String? = null,
    @c_2(value = "plugin_model")
    val pluginModel: String = "passenger-flow_app",
    @c_2(value = "passenger_flow")
    val passengerFlow: PolyInfoReqParamsBean? = null
)
