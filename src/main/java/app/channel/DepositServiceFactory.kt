/*
 * Resolves the service routed at /Deposit/DepositService through ARouter, callable directly or as
 * a () -> DepositService function, for example as the argument to lazy.
 */
package app.channel

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tplibcomm.service.DepositService
import tracelog.MethodTrace

object DepositServiceFactory : Function0<DepositService> {
    fun getDepositService(): DepositService {
        MethodTrace.enter(28699)
        // The non-null cast throws if navigation yields null or another type; nothing is cached
        // here, so each call repeats the lookup.
        val s = ARouter.getInstance().build("/Deposit/DepositService").navigation() as DepositService
        MethodTrace.exit(28699)
        return s
    }

    override fun invoke(): DepositService {
        MethodTrace.enter(28700)
        val s = getDepositService()
        MethodTrace.exit(28700)
        return s
    }

    init {
        MethodTrace.enter(28702)
        MethodTrace.exit(28702)
    }
}
