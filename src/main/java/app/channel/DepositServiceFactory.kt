package app.channel

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tplibcomm.service.DepositService
import tracelog.MethodTrace

/**
 * Function0 lets this object be passed where a lazy DepositService supplier is expected.
 */
object DepositServiceFactory : Function0<DepositService> {
    fun getDepositService(): DepositService {
        MethodTrace.v(28699)
        // The cast throws if the route is unregistered or resolves to another type.
        val s = ARouter.getInstance().build("/Deposit/DepositService").navigation() as DepositService
        MethodTrace.y(28699)
        return s
    }

    override fun invoke(): DepositService {
        MethodTrace.v(28700)
        val s = getDepositService()
        MethodTrace.y(28700)
        return s
    }

    init {
        MethodTrace.v(28702)
        MethodTrace.y(28702)
    }
}
