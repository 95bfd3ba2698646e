/*
 * Wraps a single suspending call that asks CloudLoginContext for a biz token for the given
 * account, with false as the first argument.
 */
package com.jaltatia.tpaccountimplmodule

import com.jaltatia.tpaccountimplmodule.bean.AccountInfoBean
import tracelog.MethodTrace

/**
 * @property bean 账户信息
 */
internal class GetBizTokenRequest(private val bean: AccountInfoBean) {

    suspend fun execute() {
        MethodTrace.enter(12806)

        CloudLoginContext.reqGetBizToken(false, bean)

        MethodTrace.exit(12806)
    }
}
