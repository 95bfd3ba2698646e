/*
 * Holds a refreshed token and its expiry as strings, and the caller must pass both even when null.
 */
package com.jaltatia.tpnetworkutil.bean

data class CloudRefreshTokenResponseBean(
    val token: String?,
    val refreshTokenExpireTime: String?,
    val realNameAuthTime: Long? = null
)
