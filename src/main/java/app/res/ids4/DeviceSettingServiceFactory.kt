/*
 * Resolves DeviceSettingService at the ARouter path "/DeviceSetting/DeviceSettingService", acting
 * as the initializer for ServiceLocator's deviceSettingServiceHolder.
 */
package app.res.ids4

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import tracelog.MethodTrace

object DeviceSettingServiceFactory : () -> DeviceSettingService {
    override fun invoke(): DeviceSettingService {
        MethodTrace.enter(12265)
        val createDeviceSettingService = createDeviceSettingService()
        MethodTrace.exit(12265)
        return createDeviceSettingService
    }

    fun createDeviceSettingService(): DeviceSettingService {
        MethodTrace.enter(12262)
        // A null or mistyped navigation result makes the cast throw before MethodTrace.exit runs,
        // leaving the trace entry unmatched.
        val deviceSettingService = ARouter.getInstance()
            .build("/DeviceSetting/DeviceSettingService").navigation() as DeviceSettingService
        MethodTrace.exit(12262)
        return deviceSettingService
    }
}
