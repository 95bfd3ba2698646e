/*
 * Request data for changing a call's status; all fields have defaults, and deviceType may be null.
 */
package com.jaltatia.tpplayimplement.ui.bean

import tracelog.MethodTrace

data class CloudReqModifyCallStatusBean(
        val deviceId: String = "",
        val channelId: Int = -1,
        val timestamp: String = "",
        val callStatus: String = "",
        val deviceType: String? = null){
    /**
     * Runs on every construction, copy() included, and only logs a paired trace entry and exit.
     */
    init {
        MethodTrace.enter(32289)
        MethodTrace.exit(32289)
    }
}
