package app.devmsg.ops

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicedetailexportmodule.router.DeviceDetailService
import com.jaltatia.devicelistmanagerexport.service.DevInfoServiceForList
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.tpaccountexportmodule.core.AccountService
import com.jaltatia.tpalbumexportmodule.core.AlbumService
import com.jaltatia.tpdeviceaddexportmodule.router.StartDeviceAddActivity
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpfilelistplaybackexport.router.FileListService
import com.jaltatia.tpfilelistplaybackexport.router.VisitorManageService
import com.jaltatia.tplibcomm.service.DepositService
import com.jaltatia.tpmsgexport.DevInfoServiceForMsg
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay
import com.jaltatia.tpplayexport.router.PlayService
import com.jaltatia.tprobotexportmodule.RobotService
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import com.jaltatia.tpshareexportmodule.DevInfoServiceForShare
import com.jaltatia.tpshareexportmodule.ShareService

/**
 * Resolves cross-module services through ARouter. Each service is looked up
 * by its route path the first time it is requested and cached afterwards.
 */
object ServiceLocator {
    /**
     * Every getter reads a lazy value, so the first call on any thread does the ARouter lookup and
     * blocks until it ends. Later calls return the cached instance without touching ARouter.
     */
    fun getDepositService(): DepositService {
        val ret = depositService.value
        return ret
    }

    fun getDeviceAddRouter(): StartDeviceAddActivity {
        val ret = deviceAddRouter.value
        return ret
    }

    fun getAccountService(): AccountService {
        val ret = accountService.value
        return ret
    }

    fun getDevInfoForMsg(): DevInfoServiceForMsg {
        val ret = devInfoForMsg.value
        return ret
    }

    fun getDevInfoForShare(): DevInfoServiceForShare {
        val ret = devInfoForShare.value
        return ret
    }

    fun getDeviceListService(): DeviceListService {
        val ret = deviceListService.value
        return ret
    }

    fun getServiceService(): ServiceService {
        val ret = serviceService.value
        return ret
    }

    fun getDeviceSettingService(): DeviceSettingService {
        val ret = deviceSettingService.value
        return ret
    }

    fun getFileListService(): FileListService {
        val ret = fileListService.value
        return ret
    }

    fun getVisitorManageService(): VisitorManageService {
        val ret = visitorManageService.value
        return ret
    }

    fun getAlbumService(): AlbumService {
        val ret = albumService.value
        return ret
    }

    fun getPlayService(): PlayService {
        val ret = playService.value
        return ret
    }

    fun getShareService(): ShareService {
        val ret = shareService.value
        return ret
    }

    fun getDevInfoForList(): DevInfoServiceForList {
        val ret = devInfoForList.value
        return ret
    }

    fun getDevInfoForPlay(): DeviceInfoServiceForPlay {
        val ret = devInfoForPlay.value
        return ret
    }

    fun getRobotService(): RobotService {
        val ret = robotService.value
        return ret
    }

    /**
     * Returns the same type as getDeviceAddRouter through the same route, but from its own cached
     * lazy.
     */
    fun getDeviceAddActivity(): StartDeviceAddActivity {
        val ret = deviceAddActivity.value
        return ret
    }

    fun getDeviceDetailService(): DeviceDetailService {
        val ret = deviceDetailService.value
        return ret
    }

    /**
     * Each provider is a stateless object implementing () -> T, so it can be passed straight to
     * lazy. The route string in build() must match the path the implementing module registers. The
     * cast after navigation() is unchecked at compile time.
     */
    private object DepositServiceProvider : () -> DepositService {
        override fun invoke(): DepositService {
            // If navigation() returns null or an object of another type, the cast throws, and the
            // exception propagates to whoever called the getter. Because lazy does not cache a
            // failure, every later call repeats the lookup and throws again until the route
            // resolves.
            val service = ARouter
                    .getInstance()
                    .build("/Deposit/DepositService")
                    .navigation() as DepositService
            return service
        }
    }

    private object DeviceAddRouterProvider : () -> StartDeviceAddActivity {
        override fun invoke(): StartDeviceAddActivity {
            val router = ARouter
                    .getInstance()
                    .build("/DeviceAdd/DeviceAddRouter")
                    .navigation() as StartDeviceAddActivity
            return router
        }
    }

    private object AccountServiceProvider : () -> AccountService {
        override fun invoke(): AccountService {
            val service = ARouter
                    .getInstance()
                    .build("/Account/AccountService")
                    .navigation() as AccountService
            return service
        }
    }

    private object DevInfoForMsgProvider : () -> DevInfoServiceForMsg {
        override fun invoke(): DevInfoServiceForMsg {
            val service = ARouter
                    .getInstance()
                    .build("/DevInfoManager/DevInfoForMsg")
                    .navigation() as DevInfoServiceForMsg
            return service
        }
    }

    private object DevInfoForShareProvider : () -> DevInfoServiceForShare {
        override fun invoke(): DevInfoServiceForShare {
            val service = ARouter
                    .getInstance()
                    .build("/DevInfoManager/DevInfoForShare")
                    .navigation() as DevInfoServiceForShare
            return service
        }
    }

    /**
     * Several modules register under a generic "ServicePath" leaf, so only the first segment tells
     * these routes apart. Copying a provider without updating that segment resolves another
     * module's service and fails at the cast.
     */
    private object DeviceListServiceProvider : () -> DeviceListService {
        override fun invoke(): DeviceListService {
            val service = ARouter
                    .getInstance()
                    .build("/DeviceListManager/ServicePath")
                    .navigation() as DeviceListService
            return service
        }
    }

    private object DevInfoForPlayProvider : () -> DeviceInfoServiceForPlay {
        override fun invoke(): DeviceInfoServiceForPlay {
            val service = ARouter
                    .getInstance()
                    .build("/DevInfoManager/DevInfoForPlay")
                    .navigation() as DeviceInfoServiceForPlay
            return service
        }
    }

    private object DeviceSettingServiceProvider : () -> DeviceSettingService {
        override fun invoke(): DeviceSettingService {
            val service = ARouter
                    .getInstance()
                    .build("/DeviceSetting/DeviceSettingService")
                    .navigation() as DeviceSettingService
            return service
        }
    }

    /**
     * Uses the same lookup-then-cast pattern as the other providers. A missing route surfaces only
     * when getDeviceDetailService is first called, not when ServiceLocator loads.
     */
    private object DeviceDetailServiceProvider : () -> DeviceDetailService {
        override fun invoke(): DeviceDetailService {
            val service = ARouter
                    .getInstance()
                    .build("/DeviceDetail/ServicePath")
                    .navigation() as DeviceDetailService
            return service
        }
    }

    private object FileListServiceProvider : () -> FileListService {
        override fun invoke(): FileListService {
            val service = ARouter
                    .getInstance()
                    .build("/CloudStorage/ServicePath")
                    .navigation() as FileListService
            return service
        }
    }

    private object PlayServiceProvider : () -> PlayService {
        override fun invoke(): PlayService {
            val service = ARouter
                    .getInstance()
                    .build("/Play/ServicePath")
                    .navigation() as PlayService
            return service
        }
    }

    private object RobotServiceProvider : () -> RobotService {
        override fun invoke(): RobotService {
            val service = ARouter
                    .getInstance()
                    .build("/Robot/RobotService")
                    .navigation() as RobotService
            return service
        }
    }

    private object ServiceServiceProvider : () -> ServiceService {
        override fun invoke(): ServiceService {
            val service = ARouter
                    .getInstance()
                    .build("/Service/ServiceService")
                    .navigation() as ServiceService
            return service
        }
    }

    private object ShareServiceProvider : () -> ShareService {
        override fun invoke(): ShareService {
            val service = ARouter
                    .getInstance()
                    .build("/Share/ShareService")
                    .navigation() as ShareService
            return service
        }
    }

    private object DeviceAddActivityProvider : () -> StartDeviceAddActivity {
        override fun invoke(): StartDeviceAddActivity {
            val activity = ARouter
                    .getInstance()
                    .build("/DeviceAdd/DeviceAddRouter")
                    .navigation() as StartDeviceAddActivity
            return activity
        }
    }

    private object VisitorManageServiceProvider : () -> VisitorManageService {
        override fun invoke(): VisitorManageService {
            val service = ARouter
                    .getInstance()
                    .build("/VisitorManage/ServicePath")
                    .navigation() as VisitorManageService
            return service
        }
    }

    private object AlbumServiceProvider : () -> AlbumService {
        override fun invoke(): AlbumService {
            val service = ARouter
                    .getInstance()
                    .build("/Album/AlbumService")
                    .navigation() as AlbumService
            return service
        }
    }

    /**
     * Each lazy uses Kotlin's default synchronized mode, so concurrent first calls from several
     * threads run the provider only once and all callers get the same value. If the provider
     * throws, nothing is stored and the next access runs the lookup again.
     */
    private val depositService = lazy(DepositServiceProvider)
    private val deviceAddRouter = lazy(DeviceAddRouterProvider)
    private val accountService = lazy(AccountServiceProvider)
    private val devInfoForMsg = lazy(DevInfoForMsgProvider)
    private val devInfoForShare = lazy(DevInfoForShareProvider)
    private val deviceListService = lazy(DeviceListServiceProvider)
    private val serviceService = lazy(ServiceServiceProvider)
    private val deviceSettingService = lazy(DeviceSettingServiceProvider)
    /**
     * This lookup and deviceAddRouter both build "/DeviceAdd/DeviceAddRouter" with the same result
     * type, yet they are separate lazies, so the lookup runs once for each of them. Changing the
     * path in one provider leaves the other getter on the old route.
     */
    private val deviceAddActivity = lazy(DeviceAddActivityProvider)
    private val fileListService = lazy(FileListServiceProvider)
    private val visitorManageService = lazy(VisitorManageServiceProvider)
    private val albumService = lazy(AlbumServiceProvider)
    private val playService = lazy(PlayServiceProvider)
    private val shareService = lazy(ShareServiceProvider)
    private val devInfoForList = lazy(DevInfoForListProvider)
    private val devInfoForPlay = lazy(DevInfoForPlayProvider)
    private val robotService = lazy(RobotServiceProvider)
    private val deviceDetailService = lazy(DeviceDetailServiceProvider)

    /**
     * This provider is declared after the lazy that uses it. That is fine: a nested object is
     * initialized on its first use, which happens only when getDevInfoForList first reads the lazy
     * value.
     */
    private object DevInfoForListProvider : () -> DevInfoServiceForList {
        override fun invoke(): DevInfoServiceForList {
            val service = ARouter
                    .getInstance()
                    .build("/DevInfoManager/DevInfoForList")
                    .navigation() as DevInfoServiceForList
            return service
        }
    }
}
