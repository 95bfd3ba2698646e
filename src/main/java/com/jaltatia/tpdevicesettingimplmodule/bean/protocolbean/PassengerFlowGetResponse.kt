package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Entries are keyed by name. Both fields are null when the reply omits them.
 */
class PassengerFlowGetResponse(
    @JsonKeyName("error_code")
    val errorCode: Int? = null,
    @JsonKeyName("passenger_flow")
    val passengerFlowMap: Map<String, PassengerFlow>? = null
)
