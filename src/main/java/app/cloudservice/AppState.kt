/*
 * A single app-wide object holding the state that screens share. It has service handles, each
 * looked up through ARouter on first read, plus mutable flags and settings read and written from
 * many places. It also keeps a registry of coroutine jobs grouped by string tag. Jobs registered
 * with enqueueJob are cancelled when onEventNames, the TaskNameListener callback, receives their
 * tag. That callback also cancels RequestExecutor requests under the same tags.
 */
package app.cloudservice

import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jaltatia.devicedetailexportmodule.router.DeviceDetailService
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.tpaccountexportmodule.core.AccountService
import com.jaltatia.tpaccountexportmodule.router.StartAccountActivity
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpfilelistplaybackexport.router.FileListService
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpmsgexport.core.MessageService
import com.jaltatia.tpserviceexportmodule.service.DevInfoServiceForService
import com.jaltatia.tpshareexportmodule.ShareService
import devicesetting.contract.TaskNameListener
import app.velnodor.SourceType
import app.async.RequestExecutor
import kotlinx.coroutines.Job
import java.util.concurrent.ConcurrentHashMap

/** 全局共享的应用层状态 */
object AppState : TaskNameListener {
    /**
     * Resolved on first read. If navigation returns null or another type, the cast throws on that
     * read. Because lazy keeps no value after an exception, the next read tries again. The other
     * router-backed services below follow the same rule.
     */
    val accountService: AccountService by lazy {
        ARouter.getInstance().build("/Account/AccountService").navigation() as AccountService
    }
    val devInfoService: DevInfoServiceForService by lazy {
        ARouter.getInstance().build("/DevInfoManager/DevInfoForService").navigation() as DevInfoServiceForService
    }
    val deviceListService: DeviceListService by lazy {
        ARouter.getInstance().build("/DeviceListManager/ServicePath").navigation() as DeviceListService
    }
    val deviceSettingService: DeviceSettingService by lazy {
        ARouter.getInstance().build("/DeviceSetting/DeviceSettingService")
            .navigation() as DeviceSettingService
    }
    val deviceDetailService: DeviceDetailService by lazy {
        ARouter.getInstance().build("/DeviceDetail/ServicePath")
            .navigation() as DeviceDetailService
    }
    val fileListService: FileListService by lazy {
        ARouter.getInstance().build("/CloudStorage/ServicePath").navigation() as FileListService
    }
    val messageService: MessageService by lazy {
        ARouter.getInstance().build("/MessageManager/ServicePath").navigation() as MessageService
    }
    val shareService: ShareService by lazy {
        ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
    }
    val startAccountActivity: StartAccountActivity by lazy {
        ARouter.getInstance().build("/Account/StartActivityService").navigation() as StartAccountActivity
    }
    /** The check that turning the upload service off waits on (VideoUploadSettingActivity). */
    val checkService = SecurityVerifyCheck()
    /**
     * Created once on first read, using the application context from BaseApplication.
     */
    val wxapi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(BaseApplication.getAppContext(), null)
    }

    var isTrackingEnabled = false
    var isCrashReportEnabled = false
    /**
     * Only code inside AppState can change this flag; everything else can just read it.
     */
    var isAppInForeground = false
        private set
    var isPendingRefresh = false
    var isCloudEnabled = false
    var isLocked = false
    var isOfflineMode = false
    /**
     * The JVM getter is renamed, so Java callers use isFirstLaunch() instead of getFirstLaunch().
     */
    @get:JvmName("isFirstLaunch")
    var firstLaunch = false
    var isDarkMode = false
    var isNetworkAvailable = false
    var isWifiOnly = false
    var isAutoPlay = false
    /**
     * As with firstLaunch, Java callers see the getter as isNotificationsEnabled().
     */
    @get:JvmName("isNotificationsEnabled")
    var notificationsEnabled = false
    var sourceType: SourceType = SourceType.COMMON
    /** The AI service's main screen is showing (CloudAIMainActivity sets and clears it). */
    var cloudAIMainVisible = false
    /** The AI service is being activated for the first time: back from its main screen goes to the cloud storage main screen. */
    var isFirstActivation = false
    /** The AI service's device choice is running (CloudAIChooseActivity sets and clears it). */
    var wifiOperationState = false

    // ---- 异步请求追踪（按标识分组，可按标识取消） ----
    private val pendingJobs = mutableMapOf<String, MutableList<Job>>()

    /**
     * The first job for a tag creates that tag's list. Jobs are only appended, never removed, so
     * adding the same job twice stores it twice.
     */
    fun enqueueJob(tag: String, job: Job) {
        pendingJobs.getOrPut(tag) { mutableListOf() }.add(job)
    }

    /**
     * A null list reaches RequestExecutor as an empty list and skips the job loop. Tags with no
     * registered jobs are ignored. Cancelled jobs stay in the map, and cancelling an already
     * finished Job has no effect.
     */
    override fun onEventNames(jobName: List<String>?) {
        RequestExecutor.cancelRequestsByTag(jobName.orEmpty())
        jobName?.forEach { pendingJobs[it]?.forEach { j -> j.cancel() } }
    }

    /**
     * Keyed by string. As a ConcurrentHashMap, it can be read and written from several threads
     * without outside locking.
     */
    val onlineStatusMap = ConcurrentHashMap<String, Boolean>()
    /**
     * The value -1 means nothing is selected. isSingleSelection is true only when this is exactly
     * 1, so 0 or 2 give false.
     */
    var selectedIndex = -1
    val isSingleSelection: Boolean get() = selectedIndex == 1

    /**
     * Built once, when AppState is first initialized. Later changes to getSecurityUrl only show up
     * here if the property is reassigned.
     */
    var rechargeListUrl: String = "${CloudServiceHelper.getSecurityUrl()}/flowcard/rechargelistv3"
    val sessionIds: MutableList<Int> = mutableListOf()
}
