/*
 * Mutable holder for one account's credentials, tokens, contact details and biometric flag, with
 * no logic beyond data-class equality and copy.
 */
package com.jaltatia.tpaccountimplmodule.bean

/**
 * Every field has a default, so an empty instance is valid; lastLoginTime starts at -1L, and only
 * verifyMobile and refreshTokenExpireTime can be null.
 */
data class AccountInfoBean(
    var account: String = "",
    var password: String = "",
    var token: String = "",
    var lastLoginTime: Long = -1L,
    var mobile: String = "",
    var email: String = "",
    var verifyMobile: String? = "",
    var bizToken:String = "",
    var isBiometricsOn: Boolean = false,
    var refreshToken : String = "",
    var refreshTokenExpireTime : String? = null,
){
}
