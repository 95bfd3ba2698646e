/*
 * Resolves ShareService at the ARouter path "/Share/ShareService"; ServiceLocator passes this
 * object to lazy.
 */
package app.res.ids4

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpshareexportmodule.ShareService
import tracelog.MethodTrace

object ShareServiceFactory : () -> ShareService {
    /**
     * Delegates to createShareService between its own trace entry and exit.
     */
    override fun invoke(): ShareService {
        MethodTrace.enter(12295)
        val createShareService = createShareService()
        MethodTrace.exit(12295)
        return createShareService
    }

    fun createShareService(): ShareService {
        MethodTrace.enter(12292)
        val shareService = ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
        MethodTrace.exit(12292)
        return shareService
    }
}
