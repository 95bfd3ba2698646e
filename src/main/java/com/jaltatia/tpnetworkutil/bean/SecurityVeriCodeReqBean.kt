/*
 * Bundles two integer codes and a required, non-null terminalUUID string in one immutable value.
 */
package com.jaltatia.tpnetworkutil.bean

data class SecurityVeriCodeReqBean(val verifyType: Int, val terminalUUID: String, val messageType: Int)
