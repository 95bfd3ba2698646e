/*
 * Request holding one string list, fileIdList, calling MethodTrace enter and exit on construction.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class ReqCloudVoiceFileIdList(
    val fileIdList: List<String>) {
    init {
        MethodTrace.enter(67541)
        MethodTrace.exit(67541)
    }
}
