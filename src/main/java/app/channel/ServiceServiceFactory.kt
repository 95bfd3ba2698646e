/*
 * Resolves the ServiceService provider routed at /Service/ServiceService through ARouter, usable
 * directly or as a () -> ServiceService function.
 */
package app.channel

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import tracelog.MethodTrace

object ServiceServiceFactory : Function0<ServiceService> {
    fun getServiceService(): ServiceService {
        MethodTrace.enter(28721)
        // The cast throws on a null or mistyped result, and each call repeats the lookup.
        val s = ARouter.getInstance().build("/Service/ServiceService").navigation() as ServiceService
        MethodTrace.exit(28721)
        return s
    }

    override fun invoke(): ServiceService {
        MethodTrace.enter(28723)
        val s = getServiceService()
        MethodTrace.exit(28723)
        return s
    }

    init {
        MethodTrace.enter(28724)
        MethodTrace.exit(28724)
    }
}
