/*
 * Supplies the AccountService registered under the ARouter path "/Account/AccountService", as a
 * no-argument function so ServiceLocator can pass it straight to lazy.
 */
package app.res.ids4

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpaccountexportmodule.core.AccountService
import tracelog.MethodTrace

object AccountServiceFactory : () -> AccountService {
    override fun invoke(): AccountService {
        MethodTrace.enter(12173)
        val createAccountService = createAccountService()
        MethodTrace.exit(12173)
        return createAccountService
    }

    fun createAccountService(): AccountService {
        MethodTrace.enter(12170)
        // If navigation yields null or another type, this cast throws.
        val accountService = ARouter.getInstance().build("/Account/AccountService").navigation() as AccountService
        MethodTrace.exit(12170)
        return accountService
    }
}
