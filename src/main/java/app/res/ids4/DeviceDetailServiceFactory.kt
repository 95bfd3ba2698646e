/*
 * Resolves DeviceDetailService from the ARouter path "/DeviceDetail/ServicePath", serving as the
 * initializer for ServiceLocator's deviceDetailServiceHolder.
 */
package app.res.ids4

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicedetailexportmodule.router.DeviceDetailService
import tracelog.MethodTrace

object DeviceDetailServiceFactory : () -> DeviceDetailService {

    /**
     * Adds its own trace pair around createDeviceDetailService, so a lazy first access records
     * both pairs, one nested inside the other.
     */
    override fun invoke(): DeviceDetailService {
        MethodTrace.enter(12240)
        val createDeviceDetailService = createDeviceDetailService()
        MethodTrace.exit(12240)
        return createDeviceDetailService
    }

    fun createDeviceDetailService(): DeviceDetailService {
        MethodTrace.enter(12238)
        val deviceDetailService =
            ARouter.getInstance().build("/DeviceDetail/ServicePath").navigation() as DeviceDetailService
        MethodTrace.exit(12238)
        return deviceDetailService
    }


}
