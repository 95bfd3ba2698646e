/*
 * Builds a get request that passes "get" to Method, with a passenger_flow entry naming what to
 * read. init only records a trace.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

class PassengerFlowGet(
    @SerializedName("passenger_flow")
    val passengerFlow: PassengerFlowGetBean
) : Method("get") {
    init {
        MethodTrace.enter(64100)
        MethodTrace.exit(64100)
    }
}
