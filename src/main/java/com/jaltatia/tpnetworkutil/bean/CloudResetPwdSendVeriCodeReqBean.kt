/*
 * Payload asking for a password-reset verification code; unlike the reset payload, terminalUUID is
 * required here.
 */
package com.jaltatia.tpnetworkutil.bean

import tracelog.MethodTrace

data class CloudResetPwdSendVeriCodeReqBean(
    val cloudUserName: String,
    val accountType: String,
    val appType: String,
    val terminalUUID: String
) {
    init {
        MethodTrace.enter(48705)
        MethodTrace.exit(48705)
    }
}
