/*
 * Pairs an integer verifyType with a non-null terminalUUID string in one immutable value.
 */
package com.jaltatia.tpnetworkutil.bean

data class SecurityVeriStatusReqBean(val verifyType: Int, val terminalUUID: String)
