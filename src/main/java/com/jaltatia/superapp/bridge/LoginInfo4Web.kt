/*
 * Carries login state, account name and token for the web layer; the defaults describe a
 * logged-out state.
 */
package com.jaltatia.superapp.bridge

data class LoginInfo4Web(
    val isLogin: Boolean = false,
    val accountName: String = "",
    val token: String = ""
)
