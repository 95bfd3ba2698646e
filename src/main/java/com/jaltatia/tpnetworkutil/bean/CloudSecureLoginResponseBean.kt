/*
 * Login reply with the token and contact details; realNameAuthTime, refreshToken and
 * refreshTokenExpireTime are optional and default to null.
 */
package com.jaltatia.tpnetworkutil.bean

import tracelog.MethodTrace

data class CloudSecureLoginResponseBean(
    /**
     * 登录令牌
     */
    val token: String,

    /**
     * 邮箱
     */
    val email: String?,

    /**
     * 手机号
     */
    val mobile: String?,

    /**
     * 实名认证时间
     */
    val realNameAuthTime: Long? = null,

    /**
     * 刷新令牌
     */
    val refreshToken: String? = null,

    /**
     * 刷新令牌过期时间
     */
    val refreshTokenExpireTime: String? = null
) {

    /**
     * Trace enter and exit are paired with one number, distinct across these beans.
     */
    init {
        MethodTrace.enter(48812)
        MethodTrace.exit(48812)
    }

}
