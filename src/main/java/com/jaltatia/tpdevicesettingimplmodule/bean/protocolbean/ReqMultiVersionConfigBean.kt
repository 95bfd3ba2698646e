/*
 * Wraps MultiVersionParams as params; init only traces entry and exit.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class ReqMultiVersionConfigBean(
    val params: MultiVersionParams,
){
    init {
        MethodTrace.enter(69403)
        MethodTrace.exit(69403)
    }
}
