/*
 * Like ShareServiceFactory and ShareServiceFactoryAlt, resolves /Share/ShareService through
 * ARouter, here as getShareServiceDup or as a () -> ShareService function.
 */
package app.channel

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpshareexportmodule.ShareService
import tracelog.MethodTrace

object ShareServiceFactoryDup : Function0<ShareService> {
    fun getShareServiceDup(): ShareService {
        MethodTrace.enter(32089)
        // Throws on a null or mistyped navigation result; no reference is stored, so each call
        // repeats the lookup.
        val shareService = ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
        MethodTrace.exit(32089)
        return shareService
    }

    override fun invoke(): ShareService {
        MethodTrace.enter(32090)
        val obj = getShareServiceDup()
        MethodTrace.exit(32090)
        return obj
    }

    init {
        MethodTrace.enter(32091)
        MethodTrace.exit(32091)
    }
}
