/*
 * Gives the rest of the app one shared entry point to module services and screen starters that
 * live behind router paths. Each one has a private lazy holder that builds a path on the router,
 * calls navigation() and casts the returned object to the expected type, and a public getter or
 * property reads that holder. Nothing is looked up until its getter is first called. After a
 * successful lookup, every later call returns the same cached instance. Each holder and getter
 * wraps its work in MethodTrace.enter and exit calls with its own numeric id.
 */
package app.res

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicedetailexportmodule.router.DeviceDetailService
import com.jaltatia.devicelistmanagerexport.service.DevInfoServiceForList
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.tpaccountexportmodule.core.AccountService
import com.jaltatia.tpalbumexportmodule.core.AlbumService
import com.jaltatia.tpdepositexportmodule.router.StartDepositActivity
import com.jaltatia.tpdeviceaddexportmodule.router.StartDeviceAddActivity
import com.jaltatia.tpdeviceaddexportmodule.service.DeviceAddService
import com.jaltatia.tpdevicesettingexportmodule.service.DevInfoServiceForSetting
import com.jaltatia.tpfilelistplaybackexport.router.FileListService
import com.jaltatia.tpfilelistplaybackexport.router.VisitorManageService
import com.jaltatia.tplibcomm.service.DepositService
import com.jaltatia.tpplayexport.PlaybackOptimizeConfigService
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay
import com.jaltatia.tpplayexport.router.PlayService
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import com.jaltatia.tpshareexportmodule.ShareService
import com.jaltatia.videoplayexportmodule.VideoOptimizeConfigService
import tracelog.MethodTrace

// Module services resolved through the router on first use.
object ServiceLocator {
    /**
     * Kotlin's default lazy is synchronized, so when several threads call the getter at once the
     * router lookup still runs only once and all of them get the same instance. If navigation()
     * returns null or an object of another type, the cast throws and the exception reaches the
     * caller. The holder then stays uninitialized, so the next call tries the lookup again.
     */
    private val accountServiceLazy = lazy {
        MethodTrace.enter(4329)
        val service = ARouter.getInstance().build("/Account/AccountService").navigation() as AccountService
        MethodTrace.exit(4329)
        service
    }


    /**
     * Reading value runs the lookup only on the first call; later calls return the cached service
     * without touching the router.
     */
    fun getAccountService(): AccountService {
        MethodTrace.enter(4563)
        val service = accountServiceLazy.value
        MethodTrace.exit(4563)
        return service
    }


    /**
     * Follows the same pattern as the account holder; the path string must match the route the
     * album module registers, or the cast fails on first use.
     */
    private val albumServiceLazy = lazy {
        MethodTrace.enter(4339)
        val service = ARouter.getInstance().build("/Album/AlbumService").navigation() as AlbumService
        MethodTrace.exit(4339)
        service
    }


    fun getAlbumService(): AlbumService {
        MethodTrace.enter(4558)
        val service = albumServiceLazy.value
        MethodTrace.exit(4558)
        return service
    }


    private val depositServiceLazy = lazy {
        MethodTrace.enter(4349)
        val service = ARouter.getInstance().build("/Deposit/DepositService").navigation() as DepositService
        MethodTrace.exit(4349)
        service
    }


    fun getDepositService(): DepositService {
        MethodTrace.enter(4551)
        val service = depositServiceLazy.value
        MethodTrace.exit(4551)
        return service
    }


    /**
     * The three DevInfoManager routes share a group but resolve to three different types, so each
     * needs its own holder; swapping paths between them makes the cast throw.
     */
    private val devInfoListServiceLazy = lazy {
        MethodTrace.enter(4361)
        val service = ARouter.getInstance().build("/DevInfoManager/DevInfoForList").navigation() as DevInfoServiceForList
        MethodTrace.exit(4361)
        service
    }


    fun getDevInfoServiceForList(): DevInfoServiceForList {
        MethodTrace.enter(4553)
        val service = devInfoListServiceLazy.value
        MethodTrace.exit(4553)
        return service
    }


    private val devInfoSettingServiceLazy = lazy {
        MethodTrace.enter(4403)
        val service = ARouter.getInstance().build("/DevInfoManager/DevInfoForSetting").navigation() as DevInfoServiceForSetting
        MethodTrace.exit(4403)
        service
    }


    fun getDevInfoServiceForSetting(): DevInfoServiceForSetting {
        MethodTrace.enter(4545)
        val service = devInfoSettingServiceLazy.value
        MethodTrace.exit(4545)
        return service
    }


    private val devInfoPlayServiceLazy = lazy {
        MethodTrace.enter(4391)
        val service = ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay").navigation() as DeviceInfoServiceForPlay
        MethodTrace.exit(4391)
        service
    }


    fun getDeviceInfoServiceForPlay(): DeviceInfoServiceForPlay {
        MethodTrace.enter(4565)
        val service = devInfoPlayServiceLazy.value
        MethodTrace.exit(4565)
        return service
    }


    private val deviceAddServiceLazy = lazy {
        MethodTrace.enter(4412)
        val service = ARouter.getInstance().build("/DeviceAdd/DeviceAddService").navigation() as DeviceAddService
        MethodTrace.exit(4412)
        service
    }


    fun getDeviceAddService(): DeviceAddService {
        MethodTrace.enter(4554)
        val service = deviceAddServiceLazy.value
        MethodTrace.exit(4554)
        return service
    }


    /**
     * Several routes here end in ServicePath, so only the first segment tells them apart, and it
     * has to match the route the module registers.
     */
    private val deviceDetailServiceLazy = lazy {
        MethodTrace.enter(4421)
        val service = ARouter.getInstance().build("/DeviceDetail/ServicePath").navigation() as DeviceDetailService
        MethodTrace.exit(4421)
        service
    }


    fun getDeviceDetailService(): DeviceDetailService {
        MethodTrace.enter(4567)
        val service = deviceDetailServiceLazy.value
        MethodTrace.exit(4567)
        return service
    }


    private val deviceListServiceLazy = lazy {
        MethodTrace.enter(4375)
        val service = ARouter.getInstance().build("/DeviceListManager/ServicePath").navigation() as DeviceListService
        MethodTrace.exit(4375)
        service
    }


    fun getDeviceListService(): DeviceListService {
        MethodTrace.enter(4547)
        val service = deviceListServiceLazy.value
        MethodTrace.exit(4547)
        return service
    }


    private val fileListServiceLazy = lazy {
        MethodTrace.enter(4432)
        // The group segment here is CloudStorage while the result is cast to FileListService; the
        // path alone decides what comes back, and the cast only checks its type.
        val service = ARouter.getInstance().build("/CloudStorage/ServicePath").navigation() as FileListService
        MethodTrace.exit(4432)
        service
    }


    fun getFileListService(): FileListService {
        MethodTrace.enter(4560)
        val service = fileListServiceLazy.value
        MethodTrace.exit(4560)
        return service
    }


    private val visitorManageServiceLazy = lazy {
        MethodTrace.enter(4528)
        val service = ARouter.getInstance().build("/VisitorManage/ServicePath").navigation() as VisitorManageService
        MethodTrace.exit(4528)
        service
    }


    fun getVisitorManageService(): VisitorManageService {
        MethodTrace.enter(4561)
        val service = visitorManageServiceLazy.value
        MethodTrace.exit(4561)
        return service
    }


    private val playServiceLazy = lazy {
        MethodTrace.enter(4448)
        val service = ARouter.getInstance().build("/Play/ServicePath").navigation() as PlayService
        MethodTrace.exit(4448)
        service
    }


    fun getPlayService(): PlayService {
        MethodTrace.enter(4556)
        val service = playServiceLazy.value
        MethodTrace.exit(4556)
        return service
    }


    private val serviceServiceLazy = lazy {
        MethodTrace.enter(4472)
        val service = ARouter.getInstance().build("/Service/ServiceService").navigation() as ServiceService
        MethodTrace.exit(4472)
        service
    }


    fun getServiceService(): ServiceService {
        MethodTrace.enter(4549)
        val service = serviceServiceLazy.value
        MethodTrace.exit(4549)
        return service
    }


    private val shareServiceLazy = lazy {
        MethodTrace.enter(4483)
        val service = ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
        MethodTrace.exit(4483)
        service
    }


    fun getShareService(): ShareService {
        MethodTrace.enter(4555)
        val service = shareServiceLazy.value
        MethodTrace.exit(4555)
        return service
    }


    // Optional service: null when the route does not resolve to this type.
    private val playbackOptimizeConfigServiceLazy = lazy {
        MethodTrace.enter(4460)
        // The safe cast turns both a missing route and a wrong type into null instead of throwing.
        // Lazy stores that null as its value, so a failed lookup is not retried on later calls.
        val service = ARouter.getInstance().build("/playback/PlaybackOptimizeConfigService").navigation() as? PlaybackOptimizeConfigService
        MethodTrace.exit(4460)
        service
    }


    /**
     * Callers must handle null here, unlike every other accessor in this object, which either
     * returns an instance or throws.
     */
    fun getPlaybackOptimizeConfigService(): PlaybackOptimizeConfigService? {
        MethodTrace.enter(4570)
        val service = playbackOptimizeConfigServiceLazy.value
        MethodTrace.exit(4570)
        return service
    }


    private val videoOptimizeConfigServiceLazy = lazy {
        MethodTrace.enter(4520)
        // Unlike the playback config above, this uses a plain cast, so an unresolved route throws
        // on first access and is retried on the next.
        val service = ARouter.getInstance().build("/VideoPlay/VideoOptimizeConfigService").navigation() as VideoOptimizeConfigService
        MethodTrace.exit(4520)
        service
    }


    fun getVideoOptimizeConfigService(): VideoOptimizeConfigService {
        MethodTrace.enter(4569)
        val service = videoOptimizeConfigServiceLazy.value
        MethodTrace.exit(4569)
        return service
    }


    private val startDeviceAddActivityLazy = lazy {
        MethodTrace.enter(4507)
        // This holder and the next resolve objects that start screens rather than data services,
        // but they are looked up, cast and cached the same way.
        val activity = ARouter.getInstance().build("/DeviceAdd/DeviceAddRouter").navigation() as StartDeviceAddActivity
        MethodTrace.exit(4507)
        activity
    }


    fun getStartDeviceAddActivity(): StartDeviceAddActivity {
        MethodTrace.enter(4548)
        val activity = startDeviceAddActivityLazy.value
        MethodTrace.exit(4548)
        return activity
    }


    private val startDepositActivityLazy = lazy {
        MethodTrace.enter(4497)
        val activity = ARouter.getInstance().build("/Deposit/StartActivityService").navigation() as StartDepositActivity
        MethodTrace.exit(4497)
        activity
    }
    /**
     * This is a read-only property with a custom getter instead of a function. Kotlin callers
     * write ServiceLocator.startDepositActivity, while Java sees it as getStartDepositActivity()
     * on INSTANCE. The getter runs on every read, so its trace calls fire each time even though
     * the lookup happens once.
     */
    val startDepositActivity: StartDepositActivity
        get() {
            MethodTrace.enter(4552)
            val activity = startDepositActivityLazy.value
            MethodTrace.exit(4552)
            return activity
        }
}
