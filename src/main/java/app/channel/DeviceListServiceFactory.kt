/*
 * Resolves the DeviceListService provider routed at /DeviceListManager/ServicePath; invoke
 * forwards to the getter, so the object also works as a () -> DeviceListService.
 */
package app.channel

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import tracelog.MethodTrace

object DeviceListServiceFactory : Function0<DeviceListService> {
    fun getDeviceListService(): DeviceListService {
        MethodTrace.enter(30363)
        // A null or wrongly typed navigation result makes this cast throw; nothing is cached.
        val s = ARouter.getInstance().build("/DeviceListManager/ServicePath").navigation() as DeviceListService
        MethodTrace.exit(30363)
        return s
    }

    override fun invoke(): DeviceListService {
        MethodTrace.enter(30365)
        val s = getDeviceListService()
        MethodTrace.exit(30365)
        return s
    }

    init {
        MethodTrace.enter(30366)
        MethodTrace.exit(30366)
    }
}
