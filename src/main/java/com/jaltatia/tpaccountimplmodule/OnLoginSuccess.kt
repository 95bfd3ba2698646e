package com.jaltatia.tpaccountimplmodule

import com.jaltatia.tpaccountimplmodule.bean.AccountInfoBean
import tracelog.MethodTrace

/**
 * @property bean 账户信息
 */
internal class OnLoginSuccess(private val bean: AccountInfoBean, private val recordAccount: Boolean) {
    suspend fun execute() {
        MethodTrace.enter(11661)

        // Login state is updated before the account info is saved, so both steps see the same bean
        // in that order.
        CloudLoginContext.updateLoginState(bean, recordAccount)
        CloudLoginContext.saveAccountInfo(bean)

        MethodTrace.exit(11661)
    }
}
