/*
 * Request data for a call-status update with a duration, which has no default and must be passed,
 * even as null.
 */
package com.jaltatia.tpplayimplement.ui.bean

import tracelog.MethodTrace

data class CloudReqModifyCallStatusReqBean(
    val deviceId: String = "",
    val channelId: Int = -1,
    val timestamp: String = "",
    val callStatus: String = "",
    val callDuration: String?){
    init {
        MethodTrace.enter(32444)
        MethodTrace.exit(32444)
    }
}
