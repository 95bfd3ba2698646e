/*
 * Holds an id and a force flag, "1" unless given; init only traces.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class ReqGreeterTestAudioBean(val id:String, val force:String = "1") {
    init {
        MethodTrace.enter(69184)
        MethodTrace.exit(69184)
    }
}
