/*
 * Request payload pairing a cloud user name with the verification code to check.
 */
package com.jaltatia.tpnetworkutil.bean

import tracelog.MethodTrace

data class CloudResetPwdCheckVeriCodeReqBean(
    val cloudUserName: String,
    val veriCode: String
) {
    init {
        MethodTrace.enter(48551)
        MethodTrace.exit(48551)
    }
}
