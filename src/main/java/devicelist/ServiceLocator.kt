/*
 * Looks up the app's cross-module service interfaces through ARouter on first use and keeps each
 * result for the life of this object. Each field is a Lazy whose initializer calls a private load
 * function. That function builds a route path, navigates to it and casts the result to the
 * expected interface. Java callers use the static get method and Kotlin callers use the matching
 * resolve method; both read the same Lazy, so they share the cached result. applyAccountUser
 * connects the account service to the device list manager's storage.
 */
package devicelist

import com.jaltatia.devicedetailexportmodule.router.DeviceDetailService
import com.jaltatia.devicelistmanagerexport.service.DevInfoServiceForList
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.tpaccountexportmodule.core.AccountService
import com.jaltatia.tpalbumexportmodule.core.AlbumService
import com.jaltatia.tpdepositexportmodule.router.StartDepositActivity
import com.jaltatia.tpdeviceaddexportmodule.router.StartDeviceAddActivity
import com.jaltatia.tpdeviceaddexportmodule.service.DeviceAddService
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpfilelistplaybackexport.router.FileListService
import com.jaltatia.tplibcomm.service.DepositService
import com.jaltatia.tplinkageexportmodule.service.LinkageListService
import com.jaltatia.tpmsgexport.DevInfoServiceForMsg
import com.jaltatia.tpmsgexport.core.MessageService
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay
import com.jaltatia.tpplayexport.router.PlayService
import com.jaltatia.tprobotexportmodule.RobotService
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import com.jaltatia.tpshareexportmodule.ShareService
import com.alibaba.android.arouter.launcher.ARouter

object ServiceLocator {

    @JvmField val accountService = lazy { loadAccountService() }
    @JvmField val deviceListService = lazy { loadDeviceListService() }
    @JvmField val devInfoListService = lazy { loadDevInfoListService() }

    @JvmField val serviceService = lazy { loadServiceService() }
    @JvmField val shareService = lazy { loadShareService() }
    @JvmField val depositService = lazy { loadDepositService() }
    @JvmField val startDepositActivity = lazy { loadStartDepositActivity() }
    @JvmField val startDeviceAddActivity = lazy { loadStartDeviceAddActivity() }
    @JvmField val playService = lazy { loadPlayService() }
    @JvmField val deviceSettingService = lazy { loadDeviceSettingService() }

    /**
     * LazyThreadSafetyMode.NONE skips locking. Two threads racing on the first read can each run
     * the loader and may receive different instances, so these are consistent only if their first
     * read happens on one thread.
     */
    @JvmField val messageService = lazy(LazyThreadSafetyMode.NONE) { loadMessageService() }
    @JvmField val fileListService = lazy(LazyThreadSafetyMode.NONE) { loadFileListService() }
    @JvmField val deviceAddService = lazy(LazyThreadSafetyMode.NONE) { loadDeviceAddService() }
    @JvmField val robotService = lazy(LazyThreadSafetyMode.NONE) { loadRobotService() }
    @JvmField val linkageListService = lazy(LazyThreadSafetyMode.NONE) { loadLinkageListService() }

    @JvmField val devInfoPlayService = lazy(LazyThreadSafetyMode.NONE) { loadDevInfoPlayService() }
    @JvmField val albumService = lazy(LazyThreadSafetyMode.NONE) { loadAlbumService() }
    @JvmField val devInfoMsgService = lazy(LazyThreadSafetyMode.NONE) { loadDevInfoMsgService() }

    /**
     * Unlike the NONE group above, this field uses the default synchronized mode.
     */
    @JvmField val deviceDetailService = lazy { loadDeviceDetailService() }

    @JvmStatic fun getLinkageListService() = resolveLinkageListService()

    fun resolveLinkageListService() = linkageListService.value

    @JvmStatic fun getMessageService() = resolveMessageService()

    fun resolveMessageService() = messageService.value

    @JvmStatic fun getPlayService() = resolvePlayService()

    fun resolvePlayService() = playService.value

    @JvmStatic fun getRobotService() = resolveRobotService()

    fun resolveRobotService() = robotService.value

    @JvmStatic fun getServiceService() = resolveServiceService()

    fun resolveServiceService() = serviceService.value

    @JvmStatic fun getShareService() = resolveShareService()

    fun resolveShareService() = shareService.value

    /**
     * The first call loads the account service if it is not already loaded. Every call passes the
     * device list manager's account listener to registerListener.
     */
    fun applyAccountUser() {
        // The receiver is evaluated before the argument, so a failed account lookup throws before
        // DeviceListManagerProvider is touched.
        getAccountService().registerListener(DeviceListManagerProvider.getDeviceListManager().getStorage())
    }

    @JvmStatic fun getAccountService() = resolveAccountService()

    fun resolveAccountService() = accountService.value

    @JvmStatic fun getAlbumService() = resolveAlbumService()

    fun resolveAlbumService() = albumService.value

    @JvmStatic fun getDepositService() = resolveDepositService()

    fun resolveDepositService() = depositService.value

    @JvmStatic fun getDeviceAddService() = resolveDeviceAddService()

    fun resolveDeviceAddService() = deviceAddService.value

    @JvmStatic fun getStartDeviceAddActivity() = resolveStartDeviceAddActivity()

    fun resolveStartDeviceAddActivity() = startDeviceAddActivity.value

    @JvmStatic fun getDevInfoListService() = resolveDevInfoListService()

    fun resolveDevInfoListService() = devInfoListService.value

    @JvmStatic fun getDevInfoMsgService() = resolveDevInfoMsgService()

    fun resolveDevInfoMsgService() = devInfoMsgService.value

    @JvmStatic fun getDeviceListService() = resolveDeviceListService()

    fun resolveDeviceListService() = deviceListService.value

    @JvmStatic fun getDevInfoPlayService() = resolveDevInfoPlayService()

    fun resolveDevInfoPlayService() = devInfoPlayService.value

    @JvmStatic fun getDeviceSettingService() = resolveDeviceSettingService()

    fun resolveDeviceSettingService() = deviceSettingService.value

    @JvmStatic fun getStartDepositActivity() = resolveStartDepositActivity()

    fun resolveStartDepositActivity() = startDepositActivity.value

    @JvmStatic fun getDeviceDetailService() = resolveDeviceDetailService()

    fun resolveDeviceDetailService() = deviceDetailService.value

    @JvmStatic fun getFileListService() = resolveFileListService()

    fun resolveFileListService() = fileListService.value

    /**
     * If navigation yields null or an object that does not implement the interface, the cast
     * throws. The exception leaves the Lazy uninitialized, so the next read calls this loader
     * again. With no declared return type, the type comes from the cast.
     */
    private fun loadAccountService() =
        ARouter.getInstance().build("/Account/AccountService").navigation() as AccountService

    /**
     * Nothing checks the route string at compile time. A path that does not match the providing
     * module's registration shows up only as a failure at the first read.
     */
    private fun loadAlbumService(): AlbumService =
        ARouter.getInstance().build("/Album/AlbumService").navigation() as AlbumService

    private fun loadDepositService(): DepositService =
        ARouter.getInstance().build("/Deposit/DepositService").navigation() as DepositService

    private fun loadDeviceAddService() =
        ARouter.getInstance().build("/DeviceAdd/DeviceAddService").navigation() as DeviceAddService

    /**
     * Router-style entries such as StartDeviceAddActivity are fetched exactly like services; only
     * the path and the target interface differ.
     */
    private fun loadStartDeviceAddActivity() =
        ARouter.getInstance().build("/DeviceAdd/DeviceAddRouter")
            .navigation() as StartDeviceAddActivity

    /**
     * Three loaders share the /DevInfoManager prefix, but each reads its own final segment and
     * casts to its own interface.
     */
    private fun loadDevInfoListService() =
        ARouter.getInstance().build("/DevInfoManager/DevInfoForList")
            .navigation() as DevInfoServiceForList


    private fun loadDevInfoMsgService() =
        ARouter.getInstance().build("/DevInfoManager/DevInfoForMsg")
            .navigation() as DevInfoServiceForMsg

    /**
     * Several modules use ServicePath as the last segment, so the leading segment is what tells
     * these routes apart.
     */
    private fun loadDeviceListService() =
        ARouter.getInstance().build("/DeviceListManager/ServicePath")
            .navigation() as DeviceListService

    private fun loadDevInfoPlayService() =
        ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay")
            .navigation() as DeviceInfoServiceForPlay

    private fun loadDeviceSettingService() =
        ARouter.getInstance().build("/DeviceSetting/DeviceSettingService")
            .navigation() as DeviceSettingService

    private fun loadStartDepositActivity() =
        ARouter.getInstance().build("/Deposit/StartActivityService")
            .navigation() as StartDepositActivity

    private fun loadDeviceDetailService() =
        ARouter.getInstance().build("/DeviceDetail/ServicePath")
            .navigation() as DeviceDetailService

    /**
     * FileListService is read from the /CloudStorage route, so this path and the interface name do
     * not follow the same naming.
     */
    private fun loadFileListService() =
        ARouter.getInstance().build("/CloudStorage/ServicePath")
            .navigation() as FileListService

    private fun loadLinkageListService() =
        ARouter.getInstance().build("/LinkageListManager/ServicePath")
            .navigation() as LinkageListService

    private fun loadMessageService() =
        ARouter.getInstance().build("/MessageManager/ServicePath")
            .navigation() as MessageService

    private fun loadPlayService() =
        ARouter.getInstance().build("/Play/ServicePath")
            .navigation() as PlayService

    /**
     * RobotService is read through the NONE-mode field, so concurrent first reads may run this
     * loader more than once.
     */
    private fun loadRobotService() =
        ARouter.getInstance().build("/Robot/RobotService")
            .navigation() as RobotService

    private fun loadServiceService() =
        ARouter.getInstance().build("/Service/ServiceService")
            .navigation() as ServiceService

    /**
     * Like every loader here, this runs on the calling thread at the first read, so the first
     * getShareService or resolveShareService call pays the lookup cost; shareService is
     * synchronized, so racing threads block until it finishes.
     */
    private fun loadShareService() =
        ARouter.getInstance().build("/Share/ShareService")
            .navigation() as ShareService
}
