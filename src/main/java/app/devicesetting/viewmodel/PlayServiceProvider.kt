/*
 * Looks up the play-side device info service by its ARouter path and casts it to
 * DeviceInfoServiceForPlay; the cast throws if navigation returns null or an object of another
 * type.
 */
package app.devicesetting.viewmodel

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay
import tracelog.MethodTrace

object PlayServiceProvider {
    init {
        MethodTrace.enter(109207)
        MethodTrace.exit(109207)
    }

    fun loadPlayService(): DeviceInfoServiceForPlay {
        MethodTrace.enter(109205)
        val service =
            ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay").navigation() as DeviceInfoServiceForPlay
        MethodTrace.exit(109205)
        return service
    }

}
