/*
 * Timestamp plus nullable error code; init only records trace enter and exit.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

//设备云平台消息模型
data class CloudMessageBean(
    val timestamp: String,
    val errorCode : Int?
){
    init {
        MethodTrace.enter(41738)
        MethodTrace.exit(41738)
    }
}
