package app.channel

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import tracelog.MethodTrace

/**
 * Function0 lets this object be passed where a lazy DeviceListService supplier is expected.
 */
object DeviceListServiceFactory : Function0<DeviceListService> {
    fun getDeviceListService(): DeviceListService {
        MethodTrace.v(30363)
        // The cast throws if the route is unregistered or resolves to another type.
        val s = ARouter.getInstance().build("/DeviceListManager/ServicePath").navigation() as DeviceListService
        MethodTrace.y(30363)
        return s
    }

    override fun invoke(): DeviceListService {
        MethodTrace.v(30365)
        val s = getDeviceListService()
        MethodTrace.y(30365)
        return s
    }

    init {
        MethodTrace.v(30366)
        MethodTrace.y(30366)
    }
}
