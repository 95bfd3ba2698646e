/*
 * Resolves DeviceListService through ARouter at "/DeviceListManager/ServicePath" and acts as the
 * initializer that ServiceLocator gives to lazy.
 */
package app.res.ids4

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import tracelog.MethodTrace

object DeviceListServiceFactory : () -> DeviceListService {
    override fun invoke(): DeviceListService {
        MethodTrace.enter(12249)
        val createDeviceListService = createDeviceListService()
        MethodTrace.exit(12249)
        return createDeviceListService
    }

    /**
     * Each call performs a fresh ARouter lookup; only the lazy holder in ServiceLocator keeps one
     * result.
     */
    fun createDeviceListService(): com.jaltatia.devicelistmanagerexport.service.DeviceListService {
        MethodTrace.enter(12246)
        val deviceListService = ARouter.getInstance()
            .build("/DeviceListManager/ServicePath").navigation() as DeviceListService
        MethodTrace.exit(12246)
        return deviceListService
    }
}
