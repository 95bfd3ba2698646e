/*
 * Process-wide singleton that hands out cross-module services, each found through ARouter by a
 * route path. Each service is resolved by a lazy delegate on its first request and reused
 * afterwards, so the route lookup and cast run at most once per service when they succeed. Every
 * getter reads its lazy value between MethodTrace enter and exit calls that carry the same id, so
 * the trace also covers the slower first lookup. The nested Provider object holds a mutable switch
 * that every caller in the process shares.
 */
package app.deviceadd

import com.jaltatia.devicedetailexportmodule.router.DeviceDetailService
import com.jaltatia.devicelistmanagerexport.service.DevInfoServiceForList
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.tpaccountexportmodule.core.AccountService
import com.jaltatia.tpdeviceaddexportmodule.service.DevInfoServiceForDeviceAdd
import com.jaltatia.tpdeviceaddexportmodule.service.DeviceAddService
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpplayexport.router.PlayService
import com.jaltatia.tpserviceexportmodule.service.DevInfoServiceForService
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import com.jaltatia.tpshareexportmodule.ShareService
import com.alibaba.android.arouter.launcher.ARouter
import tracelog.MethodTrace

object ServiceLocator {

    /**
     * The add flow's own switches: the voice config sends with the lower volume threshold (75 %
     * instead of 80 %) when this is on; off unless set.
     */
    object Provider {
        var isLowVolumeThresholdEnabled = false

        @JvmStatic
        fun get(): Provider = this
    }

    /**
     * ARouter resolves each route only when its getter first reads the value. Kotlin's default
     * lazy is synchronized, so concurrent first calls run the lookup once and share its result. If
     * navigation returns null or an object of another type, the cast throws at that first read.
     * Because no value was stored, the next read runs the lookup again.
     */
    private val accountService = lazy { ARouter.getInstance().build("/Account/AccountService").navigation() as AccountService }
    private val deviceAddInfoService = lazy { ARouter.getInstance().build("/DevInfoManager/DevInfoForDeviceAdd").navigation() as DevInfoServiceForDeviceAdd }
    private val deviceAddService = lazy { ARouter.getInstance().build("/DeviceAdd/DeviceAddService").navigation() as DeviceAddService }
    private val devInfoServiceService = lazy { ARouter.getInstance().build("/DevInfoManager/DevInfoForService").navigation() as DevInfoServiceForService }
    private val devInfoListService = lazy { ARouter.getInstance().build("/DevInfoManager/DevInfoForList").navigation() as DevInfoServiceForList }
    private val deviceListService = lazy { ARouter.getInstance().build("/DeviceListManager/ServicePath").navigation() as DeviceListService }
    private val serviceService = lazy { ARouter.getInstance().build("/Service/ServiceService").navigation() as ServiceService }
    private val deviceDetailService = lazy { ARouter.getInstance().build("/DeviceDetail/ServicePath").navigation() as DeviceDetailService }
    private val deviceSettingService = lazy { ARouter.getInstance().build("/DeviceSetting/DeviceSettingService").navigation() as DeviceSettingService }
    private val playService = lazy { ARouter.getInstance().build("/Play/ServicePath").navigation() as PlayService }
    private val shareService = lazy { ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService }

    /**
     * Each getter below has the same shape: trace enter, read the lazy value, trace exit, then
     * return. If the lazy lookup throws, the exit call is skipped for that id.
     */
    fun getAccountService(): AccountService {
        MethodTrace.enter(5490)
        val service = accountService.value
        MethodTrace.exit(5490)
        return service
    }

    fun getDevInfoServiceForDeviceAdd(): DevInfoServiceForDeviceAdd {
        MethodTrace.enter(5480)
        val service = deviceAddInfoService.value
        MethodTrace.exit(5480)
        return service
    }

    fun getDevInfoServiceForList(): DevInfoServiceForList {
        MethodTrace.enter(5485)
        val service = devInfoListService.value
        MethodTrace.exit(5485)
        return service
    }

    fun getDeviceListService(): DeviceListService {
        MethodTrace.enter(5481)
        val service = deviceListService.value
        MethodTrace.exit(5481)
        return service
    }

    fun getServiceService(): ServiceService {
        MethodTrace.enter(5498)
        val service = serviceService.value
        MethodTrace.exit(5498)
        return service
    }

    fun getDeviceDetailService(): DeviceDetailService {
        MethodTrace.enter(5507)
        val service = deviceDetailService.value
        MethodTrace.exit(5507)
        return service
    }

    fun getDeviceSettingService(): DeviceSettingService {
        MethodTrace.enter(5495)
        val service = deviceSettingService.value
        MethodTrace.exit(5495)
        return service
    }

    fun getPlayService(): PlayService {
        MethodTrace.enter(5501)
        val service = playService.value
        MethodTrace.exit(5501)
        return service
    }

    fun getShareService(): ShareService {
        MethodTrace.enter(5508)
        val service = shareService.value
        MethodTrace.exit(5508)
        return service
    }
}
