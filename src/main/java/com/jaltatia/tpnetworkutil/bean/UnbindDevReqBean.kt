/*
 * Immutable pair of non-null strings; data-class equality compares both fields.
 */
package com.jaltatia.tpnetworkutil.bean

data class UnbindDevReqBean(
    val deviceId: String,
    val cloudUserName: String
)
