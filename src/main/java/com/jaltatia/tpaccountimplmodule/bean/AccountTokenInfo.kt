/*
 * Mutable holder pairing mobile and email with a token, all null by default.
 */
package com.jaltatia.tpaccountimplmodule.bean

data class AccountTokenInfo(
        var mobile: String? = null,
        var email: String? = null,
        var token:String? = null
)
