/*
 * Resolves the same /Deposit/DepositService route as DepositServiceFactory, offered both as
 * getDepositServiceAlt and as a () -> DepositService function.
 */
package app.channel

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tplibcomm.service.DepositService
import tracelog.MethodTrace

object DepositServiceFactoryAlt : Function0<DepositService> {
    fun getDepositServiceAlt(): DepositService {
        MethodTrace.enter(32061)
        // Throws if the navigation result is null or not a DepositService; every call repeats the
        // lookup.
        val s = ARouter.getInstance().build("/Deposit/DepositService").navigation() as DepositService
        MethodTrace.exit(32061)
        return s
    }

    override fun invoke(): DepositService {
        MethodTrace.enter(32062)
        val s = getDepositServiceAlt()
        MethodTrace.exit(32062)
        return s
    }

    init {
        MethodTrace.enter(32063)
        MethodTrace.exit(32063)
    }
}
