/*
 * Parsed reply holding an optional error_code and a passenger_flow map from entry key to
 * PassengerFlow, both null when absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

class PassengerFlowGetResponse(
    @SerializedName("error_code")
    val errorCode: Int? = null,
    @SerializedName("passenger_flow")
    val passengerFlowMap: Map<String, PassengerFlow>? = null
)
