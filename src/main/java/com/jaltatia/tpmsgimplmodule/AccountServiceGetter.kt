/*
 * Supplies the account service as a no-argument function object: invoke delegates to
 * getAccountService, which asks ServiceLocator for it, each step wrapped in matching trace
 * markers.
 */
package com.jaltatia.tpmsgimplmodule

import app.devmsg.ops.ServiceLocator
import com.jaltatia.tpaccountexportmodule.core.AccountService
import tracelog.MethodTrace

private object AccountServiceGetter : () -> AccountService? {

    override fun invoke(): AccountService? {
        MethodTrace.enter(3781)
        val accountService = getAccountService()
        MethodTrace.exit(3781)
        return accountService
    }

    private fun getAccountService(): AccountService? {
        MethodTrace.enter(3780)
        // The result is nullable and passed on unchanged, so callers must handle a missing
        // service.
        val service = ServiceLocator.getAccountService()
        MethodTrace.exit(3780)
        return service
    }
}
