/*
 * Holds an error code and a wait time, both zero when omitted at construction.
 */
package com.jaltatia.tppluginmarketexport.bean

import tracelog.MethodTrace

data class OperateResultBean(
    val errorCode: Int = 0,
    val waitTime: Int = 0
) {
    init {
        MethodTrace.enter(41149)
        MethodTrace.exit(41149)
    }
}
