/*
 * Keeps one shared slot per cross-module service, fills the slots by router path lookups in
 * initServices, and hands them out through getters that refuse to return null. Most slots have a
 * custom getter that wraps the read in MethodTrace enter and exit calls with a per-property id,
 * and throws UninitializedPropertyAccessException while the slot is still null, so initServices
 * must run before any of them is read. The get-forms below go through those same getters.
 * cloudStorageDeviceInfoService is the one plain slot, and wiperService returns an object directly
 * without any lookup.
 */
package app.devicedetail

import com.jaltatia.devicedetailexportmodule.router.DevInfoServiceForDetail
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.tpaccountexportmodule.core.AccountService
import com.jaltatia.tpalbumexportmodule.core.AlbumService
import com.jaltatia.tpdeviceaddexportmodule.router.StartDeviceAddActivity
import com.jaltatia.tpdevicesettingexportmodule.service.DevInfoServiceForSetting
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage
import com.jaltatia.tpfilelistplaybackexport.router.FileListService
import com.jaltatia.tpfilelistplaybackexport.router.VisitorManageService
import com.jaltatia.tplibcomm.service.DepositService
import com.jaltatia.tpmsgexport.core.MessageService
import com.jaltatia.tpplayexport.PlaybackServiceManagerService
import com.jaltatia.tpplayexport.router.ARModeService
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay
import com.jaltatia.tpplayexport.router.PlayService
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import com.jaltatia.tpshareexportmodule.ShareService
import com.alibaba.android.arouter.launcher.ARouter
import tracelog.MethodTrace

object RouterServices {

    /**
     * The declared type is nullable so the slot can start empty and be set by initServices, but
     * this getter never hands back null: it returns a set value as is and throws for an empty
     * slot. Assigning null later through the default setter empties the slot again, and the next
     * read throws. Every getter below follows this same shape.
     */
    var accountService: AccountService? = null
        get() {
            MethodTrace.enter(13651)
            // The also block runs on the new exception before it is thrown, so the trace still
            // gets its exit call for id 13651 when the slot is empty; the exit on the normal path
            // below covers the other case.
            val service = field ?: throw UninitializedPropertyAccessException("accountService").also {
                MethodTrace.exit(13651)
            }
            MethodTrace.exit(13651)
            return service
        }

    var albumService: AlbumService? = null
        get() {
            MethodTrace.enter(13688)
            // The exception message here is "AlbumService", with a capital A, rather than the
            // property name, so a log search for albumService will not find it.
            val service = field ?: throw UninitializedPropertyAccessException("AlbumService").also {
                MethodTrace.exit(13688)
            }
            MethodTrace.exit(13688)
            return service
        }

    var arModeService: ARModeService? = null
        get() {
            MethodTrace.enter(13712)
            val service = field ?: throw UninitializedPropertyAccessException("ARModeService").also {
                MethodTrace.exit(13712)
            }
            MethodTrace.exit(13712)
            return service
        }

    var depositService: DepositService? = null
        get() {
            MethodTrace.enter(13709)
            val service = field ?: throw UninitializedPropertyAccessException("depositService").also {
                MethodTrace.exit(13709)
            }
            MethodTrace.exit(13709)
            return service
        }

    var devInfoServiceForSetting: DevInfoServiceForSetting? = null
        get() {
            MethodTrace.enter(13706)
            val service = field ?: throw UninitializedPropertyAccessException("devInfoServiceForSetting").also {
                MethodTrace.exit(13706)
            }
            MethodTrace.exit(13706)
            return service
        }

    var devInfoServiceForDetail: DevInfoServiceForDetail? = null
        get() {
            MethodTrace.enter(13645)
            // The message says "deviceDetailService", which matches neither this property nor its
            // type, so search for that text when tracing an empty devInfoServiceForDetail.
            val service = field ?: throw UninitializedPropertyAccessException("deviceDetailService").also {
                MethodTrace.exit(13645)
            }
            MethodTrace.exit(13645)
            return service
        }

    var deviceListService: DeviceListService? = null
        get() {
            MethodTrace.enter(13696)
            val service = field ?: throw UninitializedPropertyAccessException("deviceListService").also {
                MethodTrace.exit(13696)
            }
            MethodTrace.exit(13696)
            return service
        }

    var devicePlayService: DeviceInfoServiceForPlay? = null
        get() {
            MethodTrace.enter(13661)
            val service = field ?: throw UninitializedPropertyAccessException("devicePlayService").also {
                MethodTrace.exit(13661)
            }
            MethodTrace.exit(13661)
            return service
        }

    var deviceSettingService: DeviceSettingService? = null
        get() {
            MethodTrace.enter(13662)
            val service = field ?: throw UninitializedPropertyAccessException("deviceSettingService").also {
                MethodTrace.exit(13662)
            }
            MethodTrace.exit(13662)
            return service
        }

    var fileListService: FileListService? = null
        get() {
            MethodTrace.enter(13668)
            val service = field ?: throw UninitializedPropertyAccessException("fileListService").also {
                MethodTrace.exit(13668)
            }
            MethodTrace.exit(13668)
            return service
        }

    var messageService: MessageService? = null
        get() {
            MethodTrace.enter(13698)
            val service = field ?: throw UninitializedPropertyAccessException("messageService").also {
                MethodTrace.exit(13698)
            }
            MethodTrace.exit(13698)
            return service
        }

    var playService: PlayService? = null
        get() {
            MethodTrace.enter(13656)
            val service = field ?: throw UninitializedPropertyAccessException("playService").also {
                MethodTrace.exit(13656)
            }
            MethodTrace.exit(13656)
            return service
        }

    var playbackServiceManagerService: PlaybackServiceManagerService? = null
        get() {
            MethodTrace.enter(13683)
            val service = field ?: throw UninitializedPropertyAccessException("PlaybackServiceManagerService").also {
                MethodTrace.exit(13683)
            }
            MethodTrace.exit(13683)
            return service
        }

    var serviceService: ServiceService? = null
        get() {
            MethodTrace.enter(13671)
            val service = field ?: throw UninitializedPropertyAccessException("serviceService").also {
                MethodTrace.exit(13671)
            }
            MethodTrace.exit(13671)
            return service
        }

    var shareService: ShareService? = null
        get() {
            MethodTrace.enter(13679)
            val service = field ?: throw UninitializedPropertyAccessException("shareService").also {
                MethodTrace.exit(13679)
            }
            MethodTrace.exit(13679)
            return service
        }

    /**
     * Unlike the other checked slots, this one has no get-form below, so callers read the property
     * directly and get the same throw when it is empty.
     */
    var startDeviceAddActivity: StartDeviceAddActivity? = null
        get() {
            MethodTrace.enter(13713)
            val service = field ?: throw UninitializedPropertyAccessException("StartDeviceAddActivity").also {
                MethodTrace.exit(13713)
            }
            MethodTrace.exit(13713)
            return service
        }

    var visitorManageService: VisitorManageService? = null
        get() {
            MethodTrace.enter(13703)
            val service = field ?: throw UninitializedPropertyAccessException("visitorManageService").also {
                MethodTrace.exit(13703)
            }
            MethodTrace.exit(13703)
            return service
        }

    /**
     * With no custom getter and no trace, reading this before initServices returns null instead of
     * throwing, so callers must handle null themselves.
     */
    var cloudStorageDeviceInfoService: DeviceInfoServiceForCloudStorage? = null

    // The callers' get-forms of the services above (getPlayService() ...): each reads the checking getter.
    @JvmName("accountServiceOrThrow") fun getAccountService(): AccountService = accountService!!
    /**
     * The property albumService already owns the JVM method name getAlbumService, so without the
     * JvmName rename this function would clash with it. On the JVM it becomes albumServiceOrThrow,
     * while Kotlin callers still write getAlbumService(). An empty slot throws inside the getter
     * before the !! is reached.
     */
    @JvmName("albumServiceOrThrow") fun getAlbumService(): AlbumService = albumService!!
    @JvmName("arModeServiceOrThrow") fun getArModeService(): ARModeService = arModeService!!
    @JvmName("depositServiceOrThrow") fun getDepositService(): DepositService = depositService!!
    @JvmName("devInfoServiceForSettingOrThrow") fun getDevInfoServiceForSetting(): DevInfoServiceForSetting = devInfoServiceForSetting!!
    @JvmName("devInfoServiceForDetailOrThrow") fun getDevInfoServiceForDetail(): DevInfoServiceForDetail = devInfoServiceForDetail!!
    @JvmName("deviceListServiceOrThrow") fun getDeviceListService(): DeviceListService = deviceListService!!
    @JvmName("devicePlayServiceOrThrow") fun getDevicePlayService(): DeviceInfoServiceForPlay = devicePlayService!!
    @JvmName("deviceSettingServiceOrThrow") fun getDeviceSettingService(): DeviceSettingService = deviceSettingService!!
    @JvmName("fileListServiceOrThrow") fun getFileListService(): FileListService = fileListService!!
    @JvmName("messageServiceOrThrow") fun getMessageService(): MessageService = messageService!!
    @JvmName("playServiceOrThrow") fun getPlayService(): PlayService = playService!!
    @JvmName("playbackServiceManagerServiceOrThrow") fun getPlaybackServiceManagerService(): PlaybackServiceManagerService = playbackServiceManagerService!!
    @JvmName("serviceServiceOrThrow") fun getServiceService(): ServiceService = serviceService!!
    @JvmName("shareServiceOrThrow") fun getShareService(): ShareService = shareService!!
    @JvmName("visitorManageServiceOrThrow") fun getVisitorManageService(): VisitorManageService = visitorManageService!!

    // Resolves every service through its router path.
    fun initServices() {
        // Must run before any checked getter is read, and ARouter itself must already be
        // initialized. Each line builds a request for one path, resolves it with navigation() and
        // casts the result to the expected type. Calling this again resolves every path anew and
        // overwrites the slots. No lookup reads an earlier slot, so the order only decides which
        // slots are filled when a step fails.
        MethodTrace.enter(13758)
        // If a path resolves to null or to an object of another type, the hard cast throws and
        // initServices stops at that line. Slots assigned above keep their new values, the slots
        // below keep their old ones, and MethodTrace.exit(13758) is skipped. For example, a
        // failure on the account path on the next line leaves only devInfoServiceForDetail newly
        // set.
        devInfoServiceForDetail = ARouter.getInstance().build("/DevInfoManager/DevInfoForDetail").navigation() as DevInfoServiceForDetail
        accountService = ARouter.getInstance().build("/Account/AccountService").navigation() as AccountService
        playService = ARouter.getInstance().build("/Play/ServicePath").navigation() as PlayService
        devicePlayService = ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay").navigation() as DeviceInfoServiceForPlay
        deviceSettingService = ARouter.getInstance().build("/DeviceSetting/DeviceSettingService").navigation() as DeviceSettingService
        fileListService = ARouter.getInstance().build("/CloudStorage/ServicePath").navigation() as FileListService
        serviceService = ARouter.getInstance().build("/Service/ServiceService").navigation() as ServiceService
        // This fills the unchecked slot, yet a failed cast here still throws just as it does for
        // the others.
        cloudStorageDeviceInfoService = ARouter.getInstance().build("/DevInfoManager/DevInfoForCloudStorage").navigation() as DeviceInfoServiceForCloudStorage
        shareService = ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
        playbackServiceManagerService = ARouter.getInstance().build("/playback/ServicePath").navigation() as PlaybackServiceManagerService
        albumService = ARouter.getInstance().build("/Album/AlbumService").navigation() as AlbumService
        deviceListService = ARouter.getInstance().build("/DeviceListManager/ServicePath").navigation() as DeviceListService
        messageService = ARouter.getInstance().build("/MessageManager/ServicePath").navigation() as MessageService
        visitorManageService = ARouter.getInstance().build("/VisitorManage/ServicePath").navigation() as VisitorManageService
        devInfoServiceForSetting = ARouter.getInstance().build("/DevInfoManager/DevInfoForSetting").navigation() as DevInfoServiceForSetting
        depositService = ARouter.getInstance().build("/Deposit/DepositService").navigation() as DepositService
        arModeService = ARouter.getInstance().build("/ARMode/ARModeService").navigation() as ARModeService
        // The last of the eighteen lookups fills the one checked slot that has no get-form, and
        // the trace exit below runs only if every lookup succeeded.
        startDeviceAddActivity = ARouter.getInstance().build("/DeviceAdd/DeviceAddRouter").navigation() as StartDeviceAddActivity
        MethodTrace.exit(13758)
    }

    /** The preview's wiper requests (the device's, through the device info store). */
    fun wiperService(): WiperService = WiperService
}
