/*
 * Phone-number check result; isValid is nullable, so a missing value reads as null rather than
 * false.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class VerifyPhoneNumberResponseBean(
    val isValid: Boolean? = null
)
