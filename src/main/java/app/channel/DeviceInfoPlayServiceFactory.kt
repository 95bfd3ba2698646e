/*
 * Resolves the DeviceInfoServiceForPlay provider routed at /DevInfoManager/DevInfoForPlay via
 * ARouter; invoke makes the object usable wherever a () -> DeviceInfoServiceForPlay is expected,
 * such as lazy.
 */
package app.channel

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay
import tracelog.MethodTrace

object DeviceInfoPlayServiceFactory : Function0<DeviceInfoServiceForPlay> {
    fun getDeviceInfoPlayService(): DeviceInfoServiceForPlay {
        MethodTrace.enter(32077)
        // Throws if navigation returns null or an object of another type.
        val obj = ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay").navigation() as DeviceInfoServiceForPlay
        MethodTrace.exit(32077)
        return obj
    }

    override fun invoke(): DeviceInfoServiceForPlay {
        MethodTrace.enter(32080)
        val obj = getDeviceInfoPlayService()
        MethodTrace.exit(32080)
        return obj
    }

    init {
        MethodTrace.enter(32083)
        MethodTrace.exit(32083)
    }
}
