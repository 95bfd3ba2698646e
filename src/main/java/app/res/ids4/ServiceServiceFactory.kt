/*
 * Resolves ServiceService at the ARouter path "/Service/ServiceService", acting as the initializer
 * for ServiceLocator's serviceServiceHolder.
 */
package app.res.ids4

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import tracelog.MethodTrace

object ServiceServiceFactory : () -> ServiceService {
    override fun invoke(): ServiceService {
        MethodTrace.enter(12206)
        val createServiceService = createServiceService()
        MethodTrace.exit(12206)
        return createServiceService
    }

    fun createServiceService(): ServiceService {
        MethodTrace.enter(12197)
        // A null or mistyped navigation result makes this cast throw, skipping the exit trace.
        val serviceService =
            ARouter.getInstance().build("/Service/ServiceService").navigation() as ServiceService
        MethodTrace.exit(12197)
        return serviceService
    }
}
