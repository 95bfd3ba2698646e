package app.channel

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpshareexportmodule.ShareService
import tracelog.MethodTrace

/**
 * Function0 lets this object be passed where a lazy ShareService supplier is expected.
 */
object ShareServiceFactory : Function0<ShareService> {
    fun getShareService(): ShareService {
        MethodTrace.v(28736)
        // The cast throws if the route is unregistered or resolves to another type.
        val s = ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
        MethodTrace.y(28736)
        return s
    }

    override fun invoke(): ShareService {
        MethodTrace.v(28739)
        val s = getShareService()
        MethodTrace.y(28739)
        return s
    }

    init {
        MethodTrace.v(28744)
        MethodTrace.y(28744)
    }
}
