/*
 * Immutable holder of two nullable strings, either one defaulting to null if omitted.
 */
package com.jaltatia.tpmineimplmodule.bean

data class GetDeviceSecurityCodeSignVerifyCodeReqBean(
    val cloudUserName: String? = null,
    val mac: String? = null
)
