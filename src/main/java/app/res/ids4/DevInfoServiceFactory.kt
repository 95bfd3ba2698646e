/*
 * Looks up DevInfoServiceForDetail through ARouter at "/DevInfoManager/DevInfoForDetail";
 * ServiceLocator passes this object to lazy, so invoke runs when devInfoService is first read.
 */
package app.res.ids4

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicedetailexportmodule.router.DevInfoServiceForDetail
import tracelog.MethodTrace

object DevInfoServiceFactory : () -> DevInfoServiceForDetail {
    override fun invoke(): DevInfoServiceForDetail {
        MethodTrace.enter(12226)
        val createDevInfoService = createDevInfoService()
        MethodTrace.exit(12226)
        return createDevInfoService
    }

    fun createDevInfoService(): DevInfoServiceForDetail {
        MethodTrace.enter(12224)
        // Casting to the non-null service type throws when navigation yields null or an unrelated
        // object, and the exit trace is then skipped.
        val devInfoServiceForDetail =
            ARouter.getInstance().build("/DevInfoManager/DevInfoForDetail").navigation() as DevInfoServiceForDetail
        MethodTrace.exit(12224)
        return devInfoServiceForDetail
    }
}
