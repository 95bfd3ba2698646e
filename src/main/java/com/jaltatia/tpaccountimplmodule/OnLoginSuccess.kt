package com.jaltatia.tpaccountimplmodule

import com.jaltatia.tpaccountimplmodule.bean.AccountInfoBean
import tracelog.MethodTrace

/**
 * @property bean 账户信息
 */
internal class OnLoginSuccess(private val bean: AccountInfoBean, private val recordAccount: Boolean) {
    suspend fun execute() {
        MethodTrace.enter(11661)

        // The account is saved (login state, login time when recorded) before the login is
        // announced, both on the same bean.
        CloudLoginContext.doAccountLogin(bean, recordAccount)

        MethodTrace.exit(11661)
    }
}
