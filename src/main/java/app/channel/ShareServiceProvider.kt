/*
 * Supplies the ShareService registered with ARouter at the "/Share/ShareService" route. It offers
 * this both as a method and, because the object implements () -> ShareService, as a function with
 * no arguments.
 */
package app.channel

import com.jaltatia.tpshareexportmodule.ShareService
import com.alibaba.android.arouter.launcher.ARouter
import tracelog.MethodTrace

object ShareServiceProvider : () -> ShareService {
    fun getShareService(): ShareService {
        MethodTrace.enter(34453)
        // Each call runs a new navigation, and the cast throws if that returns null or another
        // type.
        val shareService = ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
        MethodTrace.exit(34453)
        return shareService
    }

    init {
        MethodTrace.enter(34457)
        MethodTrace.exit(34457)
    }

    override fun invoke(): ShareService {
        MethodTrace.enter(34455)
        val shareService = getShareService()
        MethodTrace.exit(34455)
        return shareService
    }
}
