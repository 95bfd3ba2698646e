package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName
import tracelog.MethodTrace

/**
 * Request that asks for the passenger-flow entry named in the bean.
 */
class PassengerFlowGet(
    @JsonKeyName("passenger_flow")
    val passengerFlow: PassengerFlowGetBean
) : Method("get") {
    init {
        MethodTrace.enter(64100)
        MethodTrace.exit(64100)
    }
}
