/*
 * Fetches the DevInfoServiceForDetail provider from the ARouter route
 * /DevInfoManager/DevInfoForDetail; invoke lets the object stand in for a () ->
 * DevInfoServiceForDetail, for instance in lazy.
 */
package app.channel

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicedetailexportmodule.router.DevInfoServiceForDetail
import tracelog.MethodTrace

object DevInfoDetailServiceFactory : Function0<DevInfoServiceForDetail> {
    fun getDevInfoDetailService(): DevInfoServiceForDetail {
        MethodTrace.enter(28710)
        // A null or wrongly typed navigation result makes this cast throw.
        val s = ARouter.getInstance().build("/DevInfoManager/DevInfoForDetail").navigation() as DevInfoServiceForDetail
        MethodTrace.exit(28710)
        return s
    }

    override fun invoke(): DevInfoServiceForDetail {
        MethodTrace.enter(28714)
        val s = getDevInfoDetailService()
        MethodTrace.exit(28714)
        return s
    }

    init {
        MethodTrace.enter(28716)
        MethodTrace.exit(28716)
    }
}
