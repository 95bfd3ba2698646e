/*
 * Registration request with account name and type, password, verification code, app type and
 * terminal details; every field is required, and enableTerminalBind is a non-null Boolean.
 */
package com.jaltatia.tpnetworkutil.bean

import tracelog.MethodTrace

/**
 * 用户注册的请求对象
 */
data class CloudRegisterBean(
    val cloudUserName: String,
    val accountType: String,
    val cloudPassword: String,
    val veriCode: String,
    val enableTerminalBind: Boolean,
    val appType: String,
    val terminalName: String,
    val terminalUUID: String
) {
    /**
     * Encloses construction in a matching enter and exit trace pair that shares one id.
     */
    init {
        MethodTrace.enter(48402)
        MethodTrace.exit(48402)
    }
}
