/*
 * Immutable pair of a QR code id and a verification code, both nullable and null by default.
 */
package com.jaltatia.tpaccountimplmodule.bean

data class AccountLoginUtilityQrcodeIdBean(
        val qrcodeId: String? = null,
        val veriCode: String? = null
)
