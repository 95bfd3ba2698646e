/*
 * Request for a registration verification code, and all four string fields are required and
 * non-null.
 */
package com.jaltatia.tpnetworkutil.bean

import tracelog.MethodTrace

/**
 * 用户申请注册的验证码
 */
data class CloudRegVeriCodeReqBean(
    val cloudUserName: String,
    val accountType: String,
    val appType: String,
    val terminalUUID: String
) {
    /**
     * Fires on each construction and copy(), with no work between the trace calls.
     */
    init {
        MethodTrace.enter(48327)
        MethodTrace.exit(48327)
    }
}
