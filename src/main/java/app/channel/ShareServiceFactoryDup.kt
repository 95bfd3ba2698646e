package app.channel

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpshareexportmodule.ShareService
import tracelog.MethodTrace

/**
 * Resolves the same route as ShareServiceFactory; usable as a lazy ShareService supplier.
 */
object ShareServiceFactoryDup : Function0<ShareService> {
    fun getShareServiceDup(): ShareService {
        MethodTrace.v(32089)
        // The cast throws if the route is unregistered or resolves to another type.
        val shareService = ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
        MethodTrace.y(32089)
        return shareService
    }

    override fun invoke(): ShareService {
        MethodTrace.v(32090)
        val obj = getShareServiceDup()
        MethodTrace.y(32090)
        return obj
    }

    init {
        MethodTrace.v(32091)
        MethodTrace.y(32091)
    }
}
