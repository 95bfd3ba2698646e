/*
 * Describes a get request whose ptz entry defaults to a ReqName listing only park_config.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import tracelog.MethodTrace

data class ReqGetPartConfig(
    val ptz: ReqName = ReqName(arrayListOf("park_config")),
    val method: String = "get"
){
    init {
        MethodTrace.enter(44230)
        MethodTrace.exit(44230)
    }
}
