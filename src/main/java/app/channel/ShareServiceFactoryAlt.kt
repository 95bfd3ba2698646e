/*
 * Resolves the same /Share/ShareService route as ShareServiceFactory, exposed as
 * getShareServiceAlt and as a () -> ShareService function.
 */
package app.channel

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpshareexportmodule.ShareService
import tracelog.MethodTrace

object ShareServiceFactoryAlt : Function0<ShareService> {
    fun getShareServiceAlt(): ShareService {
        MethodTrace.enter(30379)
        // A null or mistyped navigation result makes the cast throw; every call looks the route up
        // again.
        val s = ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
        MethodTrace.exit(30379)
        return s
    }

    override fun invoke(): ShareService {
        MethodTrace.enter(30384)
        val s = getShareServiceAlt()
        MethodTrace.exit(30384)
        return s
    }

    init {
        MethodTrace.enter(30387)
        MethodTrace.exit(30387)
    }
}
