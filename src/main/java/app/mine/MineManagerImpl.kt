/*
 * Acts as one process-wide object behind the "mine" screens: app upgrade checks and dialogs, paged
 * feedback FAQ loading, per-device-type labels and images, phone-based password flows, and device
 * requests handed to ServiceLocator services. Most network methods wrap a suspend lambda and pass
 * it to RequestExecutor with a success handler and an exception handler, which pass the outcome to
 * the caller's callback. The upgrade methods all read the cached upgradeInfo and do nothing when
 * it is null. Reminder state is kept in SharedPreferences under version keys, and per-account keys
 * in showUpgradeReminder. The FAQ methods share faqList and feedbackPageIndex:
 * requestFeedbackFaqList resets them, and cloudReqFeedbackQuestionList fills them page by page.
 */
package app.mine

import app.devicehelper.UiHelper
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.async.RequestExecutor
import app.async.ResponseCallback
import app.callback2.LoadCallback
import app.constants.StoragePaths
import app.resid.ColorIds
import res.DrawableIds
import app.res2.FeedbackIds
import app.res2.ServiceLocator
import app.res2.StringIds
import com.jaltatia.gson.TPGson
import com.jaltatia.phone.system.TPAppsUtils
import com.jaltatia.phone.system.TPSystemUtils
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.FeedbackProblemBean
import com.jaltatia.tplibcomm.bean.FeedbackProblemRequestBean
import com.jaltatia.tplibcomm.bean.FeedbackProblemResponse
import com.jaltatia.tplibcomm.bean.IPCAppVersionInfo
import com.jaltatia.tplibcomm.bean.NewestAppVersionWithPlatform
import com.jaltatia.tplibcomm.bean.feedbackDomain
import com.jaltatia.tpmineimplmodule.bean.DeviceTypeBean
import com.jaltatia.tpmineimplmodule.bean.FeedbackQuestionBean
import com.jaltatia.tpmineimplmodule.mine.manager.UpgradeDeviceInfo
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.dialog.TipsDialog
import devicesetting.contract.TaskNameListener
import java.io.File
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope

object MineManagerImpl : DeviceImageLoader, TaskNameListener {
    /**
     * Used as the fragment tag for the upgrade dialogs shown by showUpgradeReminder and by
     * showUpgradeDialogIfNeeded.
     */
    internal val TAG: String = MineManagerImpl::class.java.simpleName

    /**
     * Java callers reach this through getAppUpgradeInfo. While it is null, hasNewerVersion returns
     * false, and the reminder, dialog and download methods in this object return without effect.
     */
    @get:JvmName("getAppUpgradeInfo")
    var upgradeInfo: IPCAppVersionInfo? = null
    /**
     * Set to true at the end of showUpgradeDialogIfNeeded and set back to false by some dialog
     * click handlers.
     */
    private var upgradeDialogShowing: Boolean = false

    /**
     * Zero-based page cursor for FAQ paging. It is reset to 0 before each fresh load and moved
     * forward by cloudReqFeedbackQuestionList.
     */
    private var feedbackPageIndex = 0
    /**
     * Backing store for the badge count; outside code gets it only as read-only LiveData through
     * getBadgeLiveData.
     */
    internal val badgeCountData: MutableLiveData<Int> = MutableLiveData()
    /**
     * Gathers FAQ entries from every page fetched since the last requestFeedbackFaqList call.
     */
    private val faqList = mutableListOf<FeedbackProblemBean>()

    fun getBadgeLiveData(): LiveData<Int> {
        return badgeCountData
    }

    /**
     * Hands out the backing list itself, typed as read-only, so callers see later clears and
     * appended pages.
     */
    fun getFaqList(): List<FeedbackProblemBean> = faqList

    /**
     * 返回缓存的升级信息中是否有更高版本
     */
    fun hasNewerVersion(): Boolean {
        // With no cached upgrade info, there is no newer version.
        val upgradeInfo = upgradeInfo ?: return false
        // Compares version codes, not names. For example, a cached 120 against an installed 118
        // gives true, and 118 against 118 gives false.
        return upgradeInfo.getAppVersionCode() > TPAppsUtils.getAppVersionCode(BaseApplication.BASEINSTANCE)
    }

    fun showUpgradeReminder(activity: AppCompatActivity, isDialogType: Boolean) {
        if (hasNewerVersion() && upgradeInfo != null) {
            // 对所有版本升级提醒，在所有版本之间看一次就不在看的方式 key 以版本号区分
            var mindKey = "app_upgrade_mind_key_" + upgradeInfo?.getAppVersionCode()
            // The default is true, so a version nobody has dismissed keeps reminding.
            // showUpgradeDialogIfNeeded writes false to this same version-only key, which also
            // silences this method for that version on every account.
            val forceNotify = SPUtils.getBoolean(activity, mindKey, true)
            if (!forceNotify) {
                return
            }
            // 对每个登录账号看一次就不再看的方式，key 以账号作为区分
            mindKey += ("_" + ServiceLocator.accountService.getCurrentAccount())
            // After the account suffix, the key looks like app_upgrade_mind_key_120_<account>. A
            // dialog is shown only when isDialogType is set and this account has not chosen "no
            // more reminder"; a non-dialog call does nothing further.
            if ((isDialogType) && SPUtils.getBoolean(activity, mindKey, true)) {
                // Button id 2 is "upgrade now" and id 1 is "no more reminder"; the listener's
                // which value matches these ids.
                TipsDialog.newInstance(
                    activity.getString(StringIds.upgradeDialogTitle), activity.getString(StringIds.upgradeReminderMessage),
                    false, false
                )
                    .addButton(
                        2,
                        activity.getString(StringIds.upgradeNow),
                        ColorIds.upgradeButtonText
                    )
                    .addButton(
                        1, activity.getString(
                            StringIds.noMoreReminder
                        )
                    )
                    .setOnClickListener { which, tipsDialog ->
                        upgradeDialogShowing = false
                        tipsDialog.dismiss()
                        if (which == 2) {
                            // downloadUpgradeApk reads the cached info again, so if it has been
                            // cleared by this time, no download starts.
                            downloadUpgradeApk(activity)
                        } else {
                            // 用户选择特定版本升级不再提醒的情况
                            SPUtils.putBoolean(activity, mindKey, false)
                        }
                    }
                    .show(activity.supportFragmentManager, TAG)
            }
        }
    }

    /**
     * 清理缓存的升级信息
     */
    fun clearUpgradeInfo() {
        // After this, hasNewerVersion returns false and the upgrade dialog and download methods
        // return early.
        upgradeInfo = null
    }

    /**
     * Runs in the scope the caller gives. The two handler objects turn the request's (code, body)
     * pair, or a thrown exception, into a call on the supplied callback.
     */
    fun checkMacList(scope: CoroutineScope, macList: ArrayList<String>, callback: (Int, ArrayList<String>) -> Unit) {
        val request: suspend () -> Pair<Int, String> = { BatchGetAccountInfoRequest(macList) }
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = request, onSuccess = BatchAccountInfoResultHandler(callback),
            onException = BatchAccountInfoErrorHandler(callback))
    }

    /**
     * The callback is optional. onRequest fires before any work so the caller can show progress
     * first.
     */
    fun checkNewestAppVersion(callback: ResponseCallback<String>?) {
        callback?.onRequest()

        val appPkg = TPAppsUtils.getAppPackageName(BaseApplication.BASEINSTANCE)
        val appVersionCode = TPAppsUtils.getAppVersionCode(BaseApplication.BASEINSTANCE)
        // The value sent in the version-name slot comes from the phone's system version, converted
        // by UiHelper, not from the app's own version.
        val appVersionName = UiHelper.convertToCloudStandardVersion(TPSystemUtils.getSystemVersion())
        val account = ServiceLocator.accountService.getCurrentAccount()
        val phoneInfo = TPSystemUtils.getPhoneABI()
        val param = NewestAppVersionWithPlatform(
            appPkg, appVersionCode, "ANDROID", appVersionName, account, phoneInfo
        )

        val newestAppVersionRequest: suspend () -> Pair<Int, String> = { NewestAppVersionRequest(param) }
        // The fixed tag lets onEventNames cancel this request when that name is in the list it
        // receives.
        RequestExecutor.executeSingleRequest(
            "tag_check_newest_version",
            newestAppVersionRequest,
            AppVersionResultHandler(callback),
            AppVersionErrorHandler(callback)
        )
    }

    /**
     * Fetches FAQ pages one after another by calling itself, adding each page to faqList. It
     * returns 0 once the last page is in, the network's non-zero code on a failed request, or -1
     * when the body cannot be parsed. Pages added before a failure stay in faqList.
     */
    internal suspend fun cloudReqFeedbackQuestionList(appName: String, feedbackType: String?): Int {
        // The page requested is whatever feedbackPageIndex holds now, so callers must reset it to
        // 0 before starting a fresh load.
        val itemBean = FeedbackProblemRequestBean.FeedbackProblemItem(appName, null, feedbackType, feedbackPageIndex, 0)
        val feedbackProblemRequestBean = FeedbackProblemRequestBean(params = itemBean)
        val feedbackJson: String? = TPGson.toJson(feedbackProblemRequestBean)

        // A null JSON string is sent as an empty body instead of aborting.
        val requestResponse = TPNetworkContext.submitCloudRequestWithSubUrl("/feedback", "", feedbackJson ?: "", serviceID = feedbackDomain)
        if (requestResponse.first != 0) {
            return requestResponse.first
        }

        val responseBody: FeedbackProblemResponse = TPGson.fromJson(requestResponse.second, FeedbackProblemResponse::class.java)
            ?: return -1

        // The server's currentIndex replaces the local cursor before the stop check, so the server
        // decides which page comes next.
        feedbackPageIndex = responseBody.currentIndex
        faqList.addAll(responseBody.appFaqList)
        // totalNum is compared as a page count. With totalNum 3, pages 0, 1 and 2 are fetched:
        // after page 2, 2+1 >= 3 ends the recursion with code 0.
        if (feedbackPageIndex + 1 >= responseBody.totalNum) {
            return requestResponse.first
        } else {
            feedbackPageIndex++
            return cloudReqFeedbackQuestionList(appName, feedbackType)
        }
    }

    fun verifyDeviceSecurityCode(scope: CoroutineScope, mac: String, veriCode: String, sessionID: String, encryptDeviceSecurityCode: String, callback: (Int, String) -> Unit) {
        val request: suspend () -> Pair<Int, String> = { DeviceSecurityCodeSignRequest(mac, veriCode, sessionID, encryptDeviceSecurityCode) }
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = request,
            onSuccess = SecurityCodeSignResultAdapter(callback), onException = SecurityCodeSignFailureHandler(callback))
    }

    fun bindCloudUserToDevice(scope: CoroutineScope, cloudUserName: String, mac: String, callback: (Int, String) -> Unit) {
        // A bound reference to invoke on a new instance serves as the suspend request lambda.
        val request: suspend () -> Pair<Int, String> = SecurityCodeVerifyCoroutine(cloudUserName, mac)::invoke
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = request,
            onSuccess = VerifyCodeResultAdapter(callback), onException = VerifyCodeFailureHandler(callback))
    }

    fun loadFeedbackProblemList(scope: CoroutineScope, callback: ResponseCallback<List<FeedbackProblemBean>>) {
        // Same pattern: a new request object's invoke is the request, and the parser and error
        // handler report to the callback.
        val request: suspend () -> Pair<Int, String> = HotQuestionListCoroutine()::invoke
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = request,
            onSuccess = FeedbackProblemListParser(callback), onException = FeedbackProblemListErrorHandler(callback))
    }

    fun queryDeviceUpgradeStatus(scope: CoroutineScope, deviceId: Long, channelId: Int, callback: (String) -> Unit) {
        // Pure delegation. Result strings come from the device setting service, not from this
        // object.
        ServiceLocator.deviceSettingService.devReqGetStringNotify(scope, deviceId, channelId, callback)
    }

    fun requestDeviceDetail(devId: String, channelId: Int, callback: LoadCallback) {
        ServiceLocator.deviceListService.reqDeviceVoid(devId, channelId, callback)
    }

    fun requestDeviceListDetail(devIDArray: ArrayList<String>, channelId: Int, callback: LoadCallback) {
        ServiceLocator.deviceListService.reqDelDevs(devIDArray, channelId, callback)
    }

    /**
     * A null list becomes empty, so no request is cancelled. Otherwise each name is passed on as a
     * request tag, such as tag_check_newest_version.
     */
    override fun onEventNames(jobName: List<String>?) {
        RequestExecutor.cancelRequestsByTag(jobName.orEmpty())
    }

    /**
     * Types 0 and 1 share the IPC label and icon. Any unmapped type gives a bean with both ids 0,
     * which callers must treat as having no resource.
     */
    fun getDeviceTypeBean(deviceType: Int): DeviceTypeBean {
        return when (deviceType) {
            -1 -> DeviceTypeBean(StringIds.deviceTypeHub, DrawableIds.deviceIconHub)
            0, 1 -> DeviceTypeBean(StringIds.deviceTypeIpc, DrawableIds.deviceIconIpc)
            7 -> DeviceTypeBean(StringIds.deviceTypeDoorbell, DrawableIds.deviceIconDoorbell)
            12 -> DeviceTypeBean(StringIds.deviceTypeNvr, DrawableIds.deviceIconNvr)
            13 -> DeviceTypeBean(StringIds.deviceTypePir, DrawableIds.deviceIconPir)
            9 -> DeviceTypeBean(StringIds.deviceTypeDoorlock, DrawableIds.deviceIconDoorlock)
            else -> DeviceTypeBean(0, 0)
        }
    }

    override fun loadDeviceImage(scope: CoroutineScope, deviceId: Long, channelId: Int, channelType: Int, targetView: ImageView, imageType: Int) {
        ServiceLocator.deviceAddService.getDeviceCardCover(scope, deviceId, channelId, channelType, targetView, imageType)
    }

    /**
     * Image ids are positional: entry n pairs with question label n in getFeedbackQuestions. The
     * list sizes differ by type, for example 3 for type -1 and 11 for type 7.
     */
    private fun getDeviceLabelIds(deviceType: Int): List<Int> {
        return when (deviceType) {
            -1 -> listOf(
                FeedbackIds.hubQuestionImage1, FeedbackIds.hubQuestionImage2, FeedbackIds.hubQuestionImage3
            )
            0, 1 -> listOf(
                FeedbackIds.ipcQuestionImage1, FeedbackIds.ipcQuestionImage2, FeedbackIds.ipcQuestionImage3,
                FeedbackIds.ipcQuestionImage4, FeedbackIds.ipcQuestionImage5, FeedbackIds.ipcQuestionImage6,
                FeedbackIds.ipcQuestionImage7, FeedbackIds.ipcQuestionImage8, FeedbackIds.ipcQuestionImage9,
                FeedbackIds.ipcQuestionImage10
            )
            7 -> listOf(
                FeedbackIds.doorbellQuestionImage1, FeedbackIds.doorbellQuestionImage2, FeedbackIds.doorbellQuestionImage3,
                FeedbackIds.doorbellQuestionImage4, FeedbackIds.doorbellQuestionImage5, FeedbackIds.doorbellQuestionImage6,
                FeedbackIds.doorbellQuestionImage7, FeedbackIds.doorbellQuestionImage8, FeedbackIds.doorbellQuestionImage9,
                FeedbackIds.doorbellQuestionImage10, FeedbackIds.doorbellQuestionImage11
            )
            12 -> listOf(
                FeedbackIds.nvrQuestionImage1, FeedbackIds.nvrQuestionImage2, FeedbackIds.nvrQuestionImage3,
                FeedbackIds.nvrQuestionImage4, FeedbackIds.nvrQuestionImage5, FeedbackIds.nvrQuestionImage6,
                FeedbackIds.nvrQuestionImage7, FeedbackIds.nvrQuestionImage8
            )
            13 -> listOf(
                FeedbackIds.pirQuestionImage1, FeedbackIds.pirQuestionImage2, FeedbackIds.pirQuestionImage3,
                FeedbackIds.pirQuestionImage4, FeedbackIds.pirQuestionImage5, FeedbackIds.pirQuestionImage6,
                FeedbackIds.pirQuestionImage7, FeedbackIds.pirQuestionImage8, FeedbackIds.pirQuestionImage9,
                FeedbackIds.pirQuestionImage10
            )
            9  -> listOf(
                FeedbackIds.doorlockQuestionImage1, FeedbackIds.doorlockQuestionImage2, FeedbackIds.doorlockQuestionImage3,
                FeedbackIds.doorlockQuestionImage4, FeedbackIds.doorlockQuestionImage5, FeedbackIds.doorlockQuestionImage6,
                FeedbackIds.doorlockQuestionImage7, FeedbackIds.doorlockQuestionImage8
            )
            else -> emptyList()
        }
    }

    fun getFeedbackQuestions(deviceType: Int): ArrayList<FeedbackQuestionBean> {
        val deviceQuestions = arrayListOf<FeedbackQuestionBean>()
        // The type-to-array mapping here must stay in step with getDeviceLabelIds and
        // getDeviceTypeBean, which use the same type values.
        val stringArrayId = when (deviceType) {
            -1 -> FeedbackIds.hubQuestionLabels
            0, 1 -> FeedbackIds.ipcQuestionLabels
            7 -> FeedbackIds.doorbellQuestionLabels
            12 -> FeedbackIds.nvrQuestionLabels
            13 -> FeedbackIds.pirQuestionLabels
            9 -> FeedbackIds.doorlockQuestionLabels
            else -> 0
        }

        // An unknown type returns an empty list before any resource lookup.
        if (stringArrayId == 0) {
            return deviceQuestions
        }

        val questionArray = BaseApplication.BASEINSTANCE.resources.getStringArray(stringArrayId)
        val lableIds = getDeviceLabelIds(deviceType)
        var i = 0
        questionArray.forEach {
            // Extra labels get image 0. For example, if the type 7 array had 12 strings, the
            // twelfth would have no image. Extra images are ignored.
            val imageId = if (i < lableIds.size) lableIds[i] else 0
            deviceQuestions.add(FeedbackQuestionBean(it, imageId))
            i++
        }

        return deviceQuestions
    }

    /**
     * Clears the shared FAQ state before launching, so getFaqList returns an empty list until
     * pages arrive.
     */
    fun requestFeedbackFaqList(scope: CoroutineScope, feedbackType: String?, callback: ResponseCallback<List<FeedbackProblemBean>?>) {
        callback.onRequest()
        faqList.clear()
        feedbackPageIndex = 0
        val appName = BaseApplication.BASEINSTANCE.getString(StringIds.feedbackAppName)
        // This request yields only an Int code, the return value of cloudReqFeedbackQuestionList.
        // The success handler receives that code, and the entries themselves are in faqList.
        val request: suspend () -> Int = FeedbackQuestionListCoroutine(appName, feedbackType)::invoke
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = request,
            onSuccess = FeedbackProblemListFailure(callback), onException = FeedbackProblemListThrowableHandler(callback))
    }

    fun verifyPhoneCode(phone: String, verifyCode: String, callback: ResponseCallback<String>) {
        // Like the other phone-based flows below, this calls onRequest before submitting, then
        // runs without a caller scope or tag.
        callback.onRequest()
        val verifyRequest: suspend () -> Pair<Int, String> = FindPasswordVerifyCoroutine(phone, verifyCode)::invoke
        RequestExecutor.executeSingleRequest(request = verifyRequest, onSuccess = VerifyCodeStringAdapter(callback), onException = RegisterErrorHandler(callback))
    }

    fun submitCompanyInfo(phone: String, name: String, company: String, address: String, type: String, callback: ResponseCallback<String>) {
        callback.onRequest()
        val supplementRequest: suspend () -> Pair<Int, String> = { registerPasswordRequest(phone, name, company, address, type) }
        RequestExecutor.executeSingleRequest(request = supplementRequest, onSuccess = RegisterResultHandler(callback), onException = ServiceErrorHandler(callback))
    }

    fun verifySecurityCode(phone: String, securityCode: String, callback: ResponseCallback<String>) {
        callback.onRequest()
        val resetRequest: suspend () -> Pair<Int, String> = { FindPasswordResetRequest(phone, securityCode) }
        RequestExecutor.executeSingleRequest(request = resetRequest, onSuccess = PasswordResultHandler(callback), onException = PasswordErrorHandler(callback))
    }

    fun sendSmsCode(phone: String, callback: ResponseCallback<String>) {
        callback.onRequest()
        val findPswRequest: suspend () -> Pair<Int, String> = { FindPasswordSendCodeRequest(phone) }
        RequestExecutor.executeSingleRequest(request = findPswRequest, onSuccess = ErrorCodeResultHandler(callback), onException = ErrorMessageHandler(callback))
    }

    /**
     * Same flow shape as sendSmsCode, but it reports through a RequestCallback instead of a
     * ResponseCallback.
     */
    fun sendSmsCodeWithCallback(phone: String, callback: RequestCallback<String>) {
        callback.onRequest()
        val findPasswordRequest: suspend () -> Pair<Int, String> = { FindPasswordRequestResetRequest(phone) }
        RequestExecutor.executeSingleRequest(request = findPasswordRequest, onSuccess = ResultCodeAdapter(callback), onException = ThrowableResultAdapter(callback))
    }

    /**
     * Asks whether to stop an APK download in progress. Button 1 only dismisses; button 2 cancels
     * the download.
     */
    internal fun showUpgradeDialog(activity: AppCompatActivity) {
        // Captures the cached info at the time of the call, so clearing it later does not change
        // what the click handler checks.
        val upgradeInfo = upgradeInfo ?: return
        val apkDownloadManager = BaseApplication.BASEINSTANCE.apkDownloadManager
        TipsDialog.newInstance(
            activity.getString(
                StringIds.upgradeDialogTitle
            ), activity.getString(StringIds.cancelDownloadMessage), false, false
        )
            .addButton(
                1, activity.getString(
                    StringIds.keepDownloading
                )
            )
            .addButton(
                2, activity.getString(
                    StringIds.cancelDownload
                )
            )
            .setOnClickListener { which, tipsDialog ->
                if (which == 2) {
                    apkDownloadManager.cancelDownload()
                    // Level 2000 is the same level for which showUpgradeDialogIfNeeded offers only
                    // an upgrade-now button. For it, cancelling also notifies the application and
                    // ends the process with status 0.
                    if (upgradeInfo.getAppUpgradeLevel() == 2000) {
                        BaseApplication.BASEINSTANCE.onConfigChanged()
                        exitProcess(0)
                    }
                }
                // Runs for both buttons, after any cancellation.
                tipsDialog.dismiss()
            }
            .show(activity.supportFragmentManager, activity.localClassName)
    }

    fun getCloudDeviceUpgradeInfo(scope: CoroutineScope, cloudDeviceIDs: List<String>, callback: ResponseCallback<List<UpgradeDeviceInfo>?>) {
        ServiceLocator.deviceListService.getFwListBatchInfo(scope, cloudDeviceIDs, UpgradeDeviceListCallback(callback))
    }

    /**
     * Any non-negative code gives the generic failure message with no reason. Negative codes are
     * turned into a reason placed into a formatted message.
     */
    fun getUpgradeFailReason(errorCode: Int, deviceId: Long, channelId: Int): String {
        val application = BaseApplication.BASEINSTANCE
        if (errorCode >= 0) {
            return application.getString(StringIds.deviceFirmwareUpgradeFail)
        }
        // The device is looked up only to check subType for -20571. A null result falls through to
        // the network library's message.
        val deviceBean = ServiceLocator.deviceListService.getDeviceByGroupId(deviceId, channelId)
        val errorStr = when (errorCode) {
            -40112 -> {
                application.getString(StringIds.upgradeFailDeviceUpgrading)
            }
            -20571 -> {
                if (deviceBean?.subType == 11) {
                    application.getString(StringIds.upgradeFailHardwareNotSupport)
                } else {
                    TPNetworkContext.getErrorMessage(errorCode)
                }
            }
            -112 -> {
                application.getString(StringIds.upgradeFailNoPermission)
            }
            -111 -> {
                application.getString(StringIds.upgradeFailLocalRateLimit)
            }
            -110 -> {
                application.getString(StringIds.upgradeFailCloudRateLimit)
            }
            else -> TPNetworkContext.getErrorMessage(errorCode)
        }

        // For example, -112 puts the no-permission string into the reason template. An unlisted
        // code such as -5 uses TPNetworkContext's message for it.
        return application.getString(StringIds.deviceFirmwareUpgradeFailReason, errorStr)
    }

    fun downloadUpgradeApk(activity: AppCompatActivity) {
        val upgradeInfo = upgradeInfo ?: return
        val apkDownloadManager = BaseApplication.BASEINSTANCE.apkDownloadManager
        // Replaces any earlier download callback, so completion is reported to an
        // ApkInstallCallback bound to this activity and this upgrade info.
        apkDownloadManager.apkDownloadCallback = (
            ApkInstallCallback(
                activity,
                upgradeInfo
            )
        )
        // Builds DOWNLOAD_DIR/<prefix>-<versionName>.apk. For example, versionName 2.3.1 gives a
        // file ending in -2.3.1.apk, so each version gets its own file.
        val localApkPath =
            "${StoragePaths.DOWNLOAD_DIR}${File.separator}${activity.getString(StringIds.apkNamePrefix)}-${upgradeInfo.versionName}.apk"
        apkDownloadManager.downloadApk(activity, upgradeInfo.appUrl, localApkPath)
    }

    fun showUpgradeDialogIfNeeded(activity: AppCompatActivity, loginSucceed: Boolean, letterCodeExist: Boolean) {
        val upgradeInfo = upgradeInfo ?: return

        // Same check as hasNewerVersion, but it reads the installed version through the activity's
        // context.
        if (upgradeInfo.getAppVersionCode() <= TPAppsUtils.getAppVersionCode(activity)) {
            return
        }

        // needNotify 0 suppresses the dialog only after a successful login. For other calls it
        // goes on to the level checks.
        if (loginSucceed && upgradeInfo.needNotify == 0) {
            // needNotify == 0: no reminder in this case
            return
        }

        // Version-only key, the same one showUpgradeReminder reads first, so ticking "no more
        // reminder" here silences both paths for this version.
        val mindKey = "app_upgrade_mind_key_" + upgradeInfo.getAppVersionCode()

        // Level 2000 ignores the stored reminder key and offers only the upgrade-now button (id
        // 2).
        if (upgradeInfo.getAppUpgradeLevel() == 2000) {
            TipsDialog
                .newInstance(
                    activity.getString(
                        StringIds.newVersionTitle
                    ), upgradeInfo.versionLog, false, false
                )
                .addButton(
                    2, activity.getString(
                        StringIds.upgradeNow
                    )
                )
                .setOnClickListener { which, tipsDialog ->
                    upgradeDialogShowing = false
                    tipsDialog.dismiss()
                    if (which == 2) {
                        downloadUpgradeApk(activity)
                    }
                }
                .show(activity.supportFragmentManager, TAG)
        } else if (upgradeInfo.getAppUpgradeLevel() == 1000) {
            // Without letterCodeExist, the dialog always shows and has no checkbox. With it, the
            // dialog shows unless this version's key has been set to false.
            if (!letterCodeExist || SPUtils.getBoolean(activity, mindKey, true)) {
                val dialog = TipsDialog.newInstance(
                    activity.getString(StringIds.newVersionTitle),
                    upgradeInfo.versionLog, if (letterCodeExist) activity.getString(StringIds.noMoreReminder) else null,
                    false, false
                )
                    .addButton(
                        1, activity.getString(
                            StringIds.upgradeLater
                        )
                    )
                    .addButton(
                        2, activity.getString(
                            StringIds.upgradeNow
                        )
                    )
                if (letterCodeExist) {
                    dialog.setCheckBoxResId(DrawableIds.upgradeCheckBox)
                }

                // The checkbox state is saved whichever button was pressed, so "upgrade later"
                // with the box ticked also silences this version.
                dialog.setOnClickListener { which, tipsDialog ->
                    tipsDialog.dismiss()
                    if (which == 2) {
                        downloadUpgradeApk(activity)
                    }
                    // 用户选择不再提示
                    if (dialog.checkBoxStatus) {
                        SPUtils.putBoolean(activity, mindKey, false)
                    }
                }
                    .setUpdateCheckBoxStatusListener {
                        // Each checkbox tap updates the status that the click listener reads from
                        // dialog.checkBoxStatus.
                        dialog.updateCheckBoxStatus()
                    }
                    .show(activity.supportFragmentManager, TAG)
            }
        }
        // Set after either branch has run.
        upgradeDialogShowing = true
    }
}
