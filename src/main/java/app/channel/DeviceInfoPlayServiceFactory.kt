package app.channel

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay
import tracelog.MethodTrace

/**
 * Function0 lets this object be passed where a lazy DeviceInfoServiceForPlay supplier is expected.
 */
object DeviceInfoPlayServiceFactory : Function0<DeviceInfoServiceForPlay> {
    fun getDeviceInfoPlayService(): DeviceInfoServiceForPlay {
        MethodTrace.v(32077)
        // The cast throws if the route is unregistered or resolves to another type.
        val obj = ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay").navigation() as DeviceInfoServiceForPlay
        MethodTrace.y(32077)
        return obj
    }

    override fun invoke(): DeviceInfoServiceForPlay {
        MethodTrace.v(32080)
        val obj = getDeviceInfoPlayService()
        MethodTrace.y(32080)
        return obj
    }

    init {
        MethodTrace.v(32083)
        MethodTrace.y(32083)
    }
}
