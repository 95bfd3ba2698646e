/*
 * Wraps one detection settings object; init only emits trace enter and exit.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class LingerDetectionBean (val detection: LingerDetectionInfoBean){
    init {
        MethodTrace.enter(57235)
        MethodTrace.exit(57235)
    }
}
