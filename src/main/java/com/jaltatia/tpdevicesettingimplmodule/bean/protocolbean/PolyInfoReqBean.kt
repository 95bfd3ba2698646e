/*
 * Gson-serialized request body that wraps passenger-flow polygon parameters; plugin_model falls
 * back to a fixed default string.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class PolyInfoReqBean(
    val method: String? = null,
    @SerializedName(value = "plugin_model")
    val pluginModel: String = "passenger-flow_app",
    @SerializedName(value = "passenger_flow")
    val passengerFlow: PolyInfoReqParamsBean? = null
)
