/*
 * Holds an Int verifyType plus two strings; data class equality compares all three fields.
 */
package com.jaltatia.tpnetworkutil.bean

data class CheckSecurityVeriCodeReqBean(val verifyType: Int, val terminalUUID: String, val veriCode: String)
