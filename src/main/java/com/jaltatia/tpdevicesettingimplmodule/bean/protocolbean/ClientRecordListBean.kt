/*
 * Wraps a list of client records; construction is bracketed by trace enter and exit calls.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class ClientRecordListBean (
    val recordList: List<ClientRecordBean>
){
    init {
        MethodTrace.enter(41374)
        MethodTrace.exit(41374)
    }
}
