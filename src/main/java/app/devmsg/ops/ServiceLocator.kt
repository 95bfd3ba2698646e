/*
 * Hands out shared instances of service interfaces from other modules. Each instance comes from
 * asking ARouter to navigate to a fixed route path and casting the result to the expected
 * interface. Each public getter reads the value of a private lazy holder, and each holder wraps a
 * private provider object that performs the ARouter lookup. The holders use Kotlin's default
 * synchronized lazy mode, so concurrent first calls run each lookup once. Loading the object
 * performs no lookup; the first getter call triggers it, so ARouter must already be initialized by
 * then.
 */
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
     * Reading value runs DepositServiceProvider on the first call only, and later calls return the
     * stored instance without going through ARouter again. If the provider throws, the holder
     * stores nothing and the next call repeats the whole lookup.
     */
    fun getDepositService(): DepositService {
        return depositService.value
    }

    /**
     * Resolves the same route path as getDeviceAddActivity, but through a separate holder, so each
     * of the two getters performs its own lookup on first use and a change to that route path has
     * to be made in both providers.
     */
    fun getDeviceAddRouter(): StartDeviceAddActivity {
        return deviceAddRouter.value
    }

    fun getAccountService(): AccountService {
        return accountService.value
    }

    fun getDevInfoForMsg(): DevInfoServiceForMsg {
        return devInfoForMsg.value
    }

    fun getDevInfoForShare(): DevInfoServiceForShare {
        return devInfoForShare.value
    }

    fun getDeviceListService(): DeviceListService {
        return deviceListService.value
    }

    fun getServiceService(): ServiceService {
        return serviceService.value
    }

    fun getDeviceSettingService(): DeviceSettingService {
        return deviceSettingService.value
    }

    fun getFileListService(): FileListService {
        return fileListService.value
    }

    fun getVisitorManageService(): VisitorManageService {
        return visitorManageService.value
    }

    fun getAlbumService(): AlbumService {
        return albumService.value
    }

    fun getPlayService(): PlayService {
        return playService.value
    }

    fun getShareService(): ShareService {
        return shareService.value
    }

    fun getDevInfoForList(): DevInfoServiceForList {
        return devInfoForList.value
    }

    fun getDevInfoForPlay(): DeviceInfoServiceForPlay {
        return devInfoForPlay.value
    }

    fun getRobotService(): RobotService {
        return robotService.value
    }

    /**
     * Shares its route path with getDeviceAddRouter, as described there, and is cached
     * independently of it.
     */
    fun getDeviceAddActivity(): StartDeviceAddActivity {
        return deviceAddActivity.value
    }

    fun getDeviceDetailService(): DeviceDetailService {
        return deviceDetailService.value
    }

    /**
     * Being an object that implements () -> DepositService lets it be passed directly to lazy as
     * the initializer. ARouter.getInstance() expects ARouter.init to have been called earlier.
     * navigation() is typed as returning Any?, so this cast supplies the declared type, and if
     * navigation() returns null or an object of another type, the cast throws instead of
     * returning.
     */
    private object DepositServiceProvider : () -> DepositService {
        override fun invoke(): DepositService {
            return ARouter
                    .getInstance()
                    .build("/Deposit/DepositService")
                    .navigation() as DepositService
        }
    }

    /**
     * The path string must exactly match the route path registered for the implementation. ARouter
     * treats the first segment, DeviceAdd here, as the route group by default.
     */
    private object DeviceAddRouterProvider : () -> StartDeviceAddActivity {
        override fun invoke(): StartDeviceAddActivity {
            return ARouter
                    .getInstance()
                    .build("/DeviceAdd/DeviceAddRouter")
                    .navigation() as StartDeviceAddActivity
        }
    }

    private object AccountServiceProvider : () -> AccountService {
        override fun invoke(): AccountService {
            return ARouter
                    .getInstance()
                    .build("/Account/AccountService")
                    .navigation() as AccountService
        }
    }

    /**
     * Four providers use the DevInfoManager group (message, share, play and list), so only the
     * last path segment tells them apart.
     */
    private object DevInfoForMsgProvider : () -> DevInfoServiceForMsg {
        override fun invoke(): DevInfoServiceForMsg {
            return ARouter
                    .getInstance()
                    .build("/DevInfoManager/DevInfoForMsg")
                    .navigation() as DevInfoServiceForMsg
        }
    }

    private object DevInfoForShareProvider : () -> DevInfoServiceForShare {
        override fun invoke(): DevInfoServiceForShare {
            return ARouter
                    .getInstance()
                    .build("/DevInfoManager/DevInfoForShare")
                    .navigation() as DevInfoServiceForShare
        }
    }

    /**
     * Several routes end in ServicePath, so for those the first segment alone separates one
     * service from another; a typo there resolves to a different route or to none.
     */
    private object DeviceListServiceProvider : () -> DeviceListService {
        override fun invoke(): DeviceListService {
            return ARouter
                    .getInstance()
                    .build("/DeviceListManager/ServicePath")
                    .navigation() as DeviceListService
        }
    }

    private object DevInfoForPlayProvider : () -> DeviceInfoServiceForPlay {
        override fun invoke(): DeviceInfoServiceForPlay {
            return ARouter
                    .getInstance()
                    .build("/DevInfoManager/DevInfoForPlay")
                    .navigation() as DeviceInfoServiceForPlay
        }
    }

    private object DeviceSettingServiceProvider : () -> DeviceSettingService {
        override fun invoke(): DeviceSettingService {
            return ARouter
                    .getInstance()
                    .build("/DeviceSetting/DeviceSettingService")
                    .navigation() as DeviceSettingService
        }
    }

    private object DeviceDetailServiceProvider : () -> DeviceDetailService {
        override fun invoke(): DeviceDetailService {
            return ARouter
                    .getInstance()
                    .build("/DeviceDetail/ServicePath")
                    .navigation() as DeviceDetailService
        }
    }

    /**
     * The group segment here is CloudStorage, not the name of the file list module, so searching
     * by interface name alone will not find the matching route registration.
     */
    private object FileListServiceProvider : () -> FileListService {
        override fun invoke(): FileListService {
            return ARouter
                    .getInstance()
                    .build("/CloudStorage/ServicePath")
                    .navigation() as FileListService
        }
    }

    private object PlayServiceProvider : () -> PlayService {
        override fun invoke(): PlayService {
            return ARouter
                    .getInstance()
                    .build("/Play/ServicePath")
                    .navigation() as PlayService
        }
    }

    private object RobotServiceProvider : () -> RobotService {
        override fun invoke(): RobotService {
            return ARouter
                    .getInstance()
                    .build("/Robot/RobotService")
                    .navigation() as RobotService
        }
    }

    private object ServiceServiceProvider : () -> ServiceService {
        override fun invoke(): ServiceService {
            return ARouter
                    .getInstance()
                    .build("/Service/ServiceService")
                    .navigation() as ServiceService
        }
    }

    private object ShareServiceProvider : () -> ShareService {
        override fun invoke(): ShareService {
            return ARouter
                    .getInstance()
                    .build("/Share/ShareService")
                    .navigation() as ShareService
        }
    }

    /**
     * Same route and cast as DeviceAddRouterProvider; the two bodies must stay in step for both
     * getters to return the same kind of object.
     */
    private object DeviceAddActivityProvider : () -> StartDeviceAddActivity {
        override fun invoke(): StartDeviceAddActivity {
            return ARouter
                    .getInstance()
                    .build("/DeviceAdd/DeviceAddRouter")
                    .navigation() as StartDeviceAddActivity
        }
    }

    /**
     * Follows the same ServicePath naming as the list, detail and play routes, with VisitorManage
     * as its group.
     */
    private object VisitorManageServiceProvider : () -> VisitorManageService {
        override fun invoke(): VisitorManageService {
            return ARouter
                    .getInstance()
                    .build("/VisitorManage/ServicePath")
                    .navigation() as VisitorManageService
        }
    }

    private object AlbumServiceProvider : () -> AlbumService {
        override fun invoke(): AlbumService {
            return ARouter
                    .getInstance()
                    .build("/Album/AlbumService")
                    .navigation() as AlbumService
        }
    }

    /**
     * Property initializers run in declaration order when the object is first accessed, but lazy
     * only keeps a reference to the provider, so none of these lines contact ARouter; the lookups
     * wait until a getter reads value.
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
     * Second holder for the DeviceAdd route, separate from deviceAddRouter above, so the two
     * values are obtained by two separate navigation calls.
     */
    private val deviceAddActivity = lazy(DeviceAddActivityProvider)
    private val fileListService = lazy(FileListServiceProvider)
    private val visitorManageService = lazy(VisitorManageServiceProvider)
    private val albumService = lazy(AlbumServiceProvider)
    private val playService = lazy(PlayServiceProvider)
    private val shareService = lazy(ShareServiceProvider)
    /**
     * DevInfoForListProvider is declared further down. Nested objects are separate classes loaded
     * when first referenced, so this forward reference works, and moving these declarations around
     * does not change behavior.
     */
    private val devInfoForList = lazy(DevInfoForListProvider)
    private val devInfoForPlay = lazy(DevInfoForPlayProvider)
    private val robotService = lazy(RobotServiceProvider)
    private val deviceDetailService = lazy(DeviceDetailServiceProvider)

    /**
     * Declared after the holders but otherwise built exactly like the other providers, with the
     * same cast behavior when navigation() returns null or a mismatched type.
     */
    private object DevInfoForListProvider : () -> DevInfoServiceForList {
        override fun invoke(): DevInfoServiceForList {
            return ARouter
                    .getInstance()
                    .build("/DevInfoManager/DevInfoForList")
                    .navigation() as DevInfoServiceForList
        }
    }
}
