/*
 * Immutable holder of four non-null strings; equality, hashCode and copy use all four.
 */
package com.jaltatia.tpnetworkutil.bean

data class WechatLoginReqBean(
    val code: String,
    val appType: String,
    val terminalUUID: String,
    val terminalName: String
)
