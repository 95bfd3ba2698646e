/*
 * Wraps the name of the passenger-flow entry that a get request asks for.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class PassengerFlowGetBean(val name: String) {
    init {
        MethodTrace.enter(64107)
        MethodTrace.exit(64107)
    }
}
