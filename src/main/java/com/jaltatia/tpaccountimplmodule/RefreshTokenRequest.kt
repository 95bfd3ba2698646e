/*
 * Sends the account's stored refresh token through CloudLoginContext to obtain a renewed token,
 * and returns whatever that call yields.
 */
package com.jaltatia.tpaccountimplmodule

import com.jaltatia.tpaccountimplmodule.bean.AccountInfoBean
import tracelog.MethodTrace

/**
 * @property bean 账户信息
 */
internal class RefreshTokenRequest(private val bean: AccountInfoBean) {
    suspend fun execute(): Any? {
        MethodTrace.enter(12936)

        val refreshToken = bean.refreshToken
        // The bean is passed along with its own refreshToken.
        val renewToken = CloudLoginContext.reqRefreshTokenInternal(bean, refreshToken)

        MethodTrace.exit(12936)

        return renewToken
    }
}
