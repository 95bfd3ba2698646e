/*
 * Set request that passes "set" to Method and carries passenger_flow as a map from entry key to
 * PassengerFlow. init only records a trace.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

class PassengerFlowSet(
    @SerializedName("passenger_flow")
    val passengerFlowMap: Map<String, PassengerFlow>
) : Method("set") {
    init {
        MethodTrace.enter(64136)
        MethodTrace.exit(64136)
    }
}
