package com.jaltatia.tpnetworkutil.bean

import tracelog.MethodTrace

/**
 * Unlike the password reset request, terminalUUID is required here and cannot be null.
 */
data class CloudResetPwdSendVeriCodeReqBean(
    val cloudUserName: String,
    val accountType: String,
    val appType: String,
    val terminalUUID: String
) {
    init {
        MethodTrace.v(48705)
        MethodTrace.y(48705)
    }
}
