/*
 * Password reset payload carrying the new password with the user's name, account type and
 * verification code.
 */
package com.jaltatia.tpnetworkutil.bean

import tracelog.MethodTrace

data class CloudResetPwdReqBean(
    val cloudUserName: String,
    val accountType: String,
    val cloudPassword: String,
    val veriCode: String,
    val terminalUUID: String? = null
) {
    init {
        MethodTrace.enter(48613)
        MethodTrace.exit(48613)
    }
}
