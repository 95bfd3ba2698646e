/*
 * Resolves the ShareService at route /Share/ShareService through ARouter, either via
 * getShareService or as a () -> ShareService function.
 */
package app.channel

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpshareexportmodule.ShareService
import tracelog.MethodTrace

object ShareServiceFactory : Function0<ShareService> {
    fun getShareService(): ShareService {
        MethodTrace.enter(28736)
        // Throws if navigation yields null or a non-ShareService object; no instance is kept here.
        val s = ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
        MethodTrace.exit(28736)
        return s
    }

    override fun invoke(): ShareService {
        MethodTrace.enter(28739)
        val s = getShareService()
        MethodTrace.exit(28739)
        return s
    }

    init {
        MethodTrace.enter(28744)
        MethodTrace.exit(28744)
    }
}
