/*
 * Backs a reminder banner for one cloud-storage camera channel. It resolves the device for the
 * current device id and channel, reads cloud-storage and AI-analysis service info from
 * ServiceLocator.serviceService, and decides whether the reminder shows and with which text.
 * updateDeviceInfo has to run first, because it stores the ids that loadDevice, the service
 * lookups and every request read; it then caches the device and starts updateReminderStatus.
 * Asynchronous results land in plain fields (refreshing, reminderEnabled, dataLoaded,
 * couponStatus), and the view is told through the Unit update event to re-read them. Service
 * enabling and the remaining-days check report through showState toasts and the message LiveData.
 */
package filelist.cloudstorage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.async.ResponseCallback
import briviza.DalraNiaManager
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CloudDetInfoBean
import com.jaltatia.tplibcomm.bean.DalraNiaUsage
import com.jaltatia.tplibcomm.bean.CloudStorageCouponStatus
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import app.res.ids4.ServiceLocator
import app.res.StringRes
import app.velnodor.UsageState
import servicetype.CloudServiceType as ServiceType
import tracelog.MethodTrace
import java.util.concurrent.TimeUnit

class CloudVideoReminderViewModel : BaseUiViewModel() {

    /**
     * Looked up by route path when the view model is created; because of the hard cast, a route
     * that yields another type throws here.
     */
    private val deviceInfoService = ARouter.getInstance().build("/DevInfoManager/DevInfoForCloudStorage")
        .navigation() as DeviceInfoServiceForCloudStorage

    /**
     * Cached result of loadDevice. It is null until the first getDevice or loadDevice call and is
     * replaced on every updateDeviceInfo.
     */
    private var device: DeviceForCloudStorage? = null

    /**
     * Returns the cached device, or loads one with the current ids when none is cached. In every
     * traced method here, each return path calls MethodTrace.exit with the same id that was passed
     * to enter, so any added early return needs its own exit.
     */
    fun getDevice(): DeviceForCloudStorage {
        MethodTrace.enter(87001)
        val storage = device ?: loadDevice()
        MethodTrace.exit(87001)
        return storage
    }

    /**
     * Set only by updateDeviceInfo; the initial values are what loadDevice and the lookups receive
     * if they run before it.
     */
    private var deviceId: String = ""
    private var channelId: Int = -1
    /**
     * channelId goes to the service lookups and requests, while channelNo is passed only to
     * loadDevice.
     */
    private var channelNo: Int = -1
    /**
     * Posted with postValue so request callbacks off the main thread can signal the view. It
     * carries no data, so observers re-read the getters.
     */
    private val _updateEvent = MutableLiveData<Unit>()
    private val _messageData = MutableLiveData<String>()
    /**
     * Selects which switch refreshStatus queries and which text getStatusText returns;
     * isReminderShown requires it to be non-zero.
     */
    private var reminderType: Int = 0
    /**
     * Holds the switch state that refreshStatus queried (for type 7, enabled and switched on), and
     * a true value hides the reminder in isReminderShown.
     */
    private var refreshing: Boolean = false
    private var reminderEnabled: Boolean = false
    /**
     * Set to true only inside a refreshStatus callback and reset to false by changeType.
     */
    private var dataLoaded: Boolean = false
    /**
     * Filled by the loadCouponStatus callback; null until the first coupon response arrives.
     */
    private var couponStatus: CloudStorageCouponStatus? = null

    fun getUpdateEvent(): LiveData<Unit> {
        return _updateEvent
    }

    fun getReminderType(): Int {
        return reminderType
    }

    fun getChannelId(): Int {
        return channelId
    }

    fun isCloudExpiredWarning(): Boolean {
        MethodTrace.enter(87011)
        val cloudStorageServiceInfo = getCloudStorageServiceInfo()
        // Counts as a warning only for state 1 or 2 and only when isNeedExpiredWarning() is
        // exactly true; missing info gives false.
        val expiredWarning = cloudStorageServiceInfo != null && (cloudStorageServiceInfo.state == 1 || cloudStorageServiceInfo.state == 2) && cloudStorageServiceInfo.isNeedExpiredWarning() == true
        MethodTrace.exit(87011)
        return expiredWarning
    }

    fun isAiExpiredWarning(): Boolean {
        MethodTrace.enter(87014)
        val expiredWarning = getAiAnalysisServiceInfo()?.isNeedExpiredWarning() ?: false
        MethodTrace.exit(87014)
        return expiredWarning
    }

    fun isAiExpired(): Boolean {
        MethodTrace.enter(87015)
        // With no AI info the comparison is null against a value, which is false, so missing info
        // counts as neither expired nor paused.
        val expired = getAiAnalysisServiceInfo()?.state == UsageState.EXPIRED.value
        MethodTrace.exit(87015)
        return expired
    }

    fun isAiPaused(): Boolean {
        MethodTrace.enter(87016)
        val paused = getAiAnalysisServiceInfo()?.state == UsageState.PAUSED.value
        MethodTrace.exit(87016)
        return paused
    }

    fun isCloudStorageSuspended(): Boolean {
        MethodTrace.enter(87017)
        val cloudStorageServiceInfo = getCloudStorageServiceInfo()
        val suspended = cloudStorageServiceInfo != null && cloudStorageServiceInfo.state == 3
        MethodTrace.exit(87017)
        return suspended
    }

    fun isCloudStorageExpired(): Boolean {
        MethodTrace.enter(87019)
        val cloudStorageServiceInfo = getCloudStorageServiceInfo()
        val expired = cloudStorageServiceInfo != null && cloudStorageServiceInfo.state == 2
        MethodTrace.exit(87019)
        return expired
    }

    // 数据已加载、对应开关未开启且有提示类型时才展示提示
    fun isReminderShown(): Boolean {
        // Example: right after changeType(7), dataLoaded is false, so this returns false. Once the
        // type-7 callback reports enabled but switched off, refreshing is false and this becomes
        // true.
        return dataLoaded && !refreshing && reminderType != 0
    }

    fun isReminderOn(): Boolean {
        return reminderEnabled
    }

    fun isDetectionType(): Boolean {
        return reminderType == 7
    }

    /**
     * Checks run in order. There is no reminder for a device from another account or for one
     * missing from the type-0 device list. The cloud part is needed when info exists and either an
     * expiry warning applies to a non-subscription product whose origin is not 2, or the state is
     * 2 or 3; && binds tighter than || in that expression. If neither the cloud part nor an AI
     * expiry warning applies, only type 7 with AI expired or paused still shows the reminder.
     */
    fun shouldShowReminder(): Boolean {
        MethodTrace.enter(87062)
        if (getDevice().isOtherDevice()) {
            MethodTrace.exit(87062)
            return false
        }
        if (isDeviceNotInList()) {
            MethodTrace.exit(87062)
            return false
        }
        val cloudStorageServiceInfo = getCloudStorageServiceInfo()
        // Example: state 1 with a warning but origin 2 fails the first branch and is neither 2 nor
        // 3, so the result is false; the same info at state 2 gives true.
        val needCloudReminder = cloudStorageServiceInfo != null && (isCloudExpiredWarning() && cloudStorageServiceInfo.origin != 2 && !cloudStorageServiceInfo.isSubscriptionProduct || cloudStorageServiceInfo.state == 2 || cloudStorageServiceInfo.state == 3)
        if (!needCloudReminder && !isAiExpiredWarning()) {
            if (!isDetectionType() || !isAiExpired() && !isAiPaused()) {
                MethodTrace.exit(87062)
                return false
            }
        }
        MethodTrace.exit(87062)
        return true
    }

    /**
     * The ids are stored before loadDevice because loadDevice reads these fields. A null
     * reminderType keeps the previous type. The device is reloaded even when one is cached, so
     * getDevice then matches the new ids.
     */
    fun updateDeviceInfo(deviceId: String, channelId: Int, channelNo: Int, reminderType: Int? = null) {
        MethodTrace.enter(87026)
        this.deviceId = deviceId
        this.channelId = channelId
        this.channelNo = channelNo
        if (reminderType != null) {
            this.reminderType = reminderType
        }
        loadDevice()
        updateReminderStatus()
        MethodTrace.exit(87026)
    }

    fun isDeviceNotInList(): Boolean {
        MethodTrace.enter(87021)
        val deviceListService = ServiceLocator.deviceListService
        // getCloudDeviceId is evaluated again for each listed device. A null list counts as empty,
        // so the device then counts as not in the list.
        val notInList = deviceListService.getDevicesByTypeAll(
            0,
        ).orEmpty().none(predicate = { it.cloudDeviceID == getCloudDeviceId() })
        MethodTrace.exit(87021)
        return notInList
    }

    fun updateReminderStatus() {
        MethodTrace.enter(87031)
        if (getDevice().isShareFromOthers() == true) {
            // 分享给自己的设备不刷新提示状态
            MethodTrace.exit(87031)
            return
        }
        // Captured before the coroutine starts, so the check after the requests compares against
        // the channel they were made for.
        val currentChannelId = this.channelId
        viewModelScope.launch {
            // supervisorScope returns only after every coroutine launched into it finishes, and a
            // failing child does not cancel the others. If the four requests launch into this
            // scope, the single event below follows all of them; the empty lambdas mean none of
            // them posts on its own.
            supervisorScope {
                refreshStatus(this, {})
                runWithCallback(this, {})
                loadCouponStatus(this)
                requestAiAnalysisStatus(this)
            }
            // 期间通道已切换则不通知刷新
            if (currentChannelId == getChannelId()) {
                _updateEvent.postValue(Unit)
            }
        }
        MethodTrace.exit(87031)
    }

    private fun requestAiAnalysisStatus(coroutineScope: CoroutineScope) {
        MethodTrace.enter(87037)
        // Runs only when isSupportAIAnalysisInAccount() is exactly true; false or null skips the
        // request.
        if (getDevice().isSupportAIAnalysisInAccount() != true) {
            MethodTrace.exit(87037)
            return
        }
        ServiceLocator.serviceService.setCloudAutoRenew(
            coroutineScope,
            getCloudDeviceId(),
            channelId,
            getDevice().isShareFromOthers(),
            getDevice().isDepositFromOthers(),
        )
        MethodTrace.exit(87037)
    }

    private fun loadCouponStatus(coroutineScope: CoroutineScope) {
        MethodTrace.enter(87047)
        // The callback stores couponStatus but posts no event. When it runs inside
        // updateReminderStatus's supervisorScope, the final post there lets the view pick up the
        // new status.
        ServiceLocator.serviceService.requestFlowCardStatus(coroutineScope, 0) { errCode ->
            MethodTrace.enter(86951)
            val couponStatus = if (errCode == 0) {
                val couponCount = ServiceLocator.serviceService.getCloudStorageCode(
                    0,
                    getCloudDeviceId(),
                    getCloudChannelId(),
                )
                val timestamp = ServiceLocator.serviceService.getCloudStorageTimestamp(
                    0,
                    getCloudDeviceId(),
                    getCloudChannelId(),
                )
                // Example: a count of 3 gives isShowCoupon true with amount 3, while a count of 0
                // stores amount 0 and hides the coupon. A failed request hides it and leaves the
                // other fields unset here.
                CloudStorageCouponStatus(
                    isShowCoupon = couponCount > 0,
                    couponAmount = couponCount,
                    couponEndTime = describeExpiry(timestamp),
                )
            } else {
                CloudStorageCouponStatus(
                    isShowCoupon = false,
                )
            }
            setCouponStatus(
                couponStatus,
            )
            MethodTrace.exit(86951)
        }
        MethodTrace.exit(87047)
    }

    fun getCouponStatus(): CloudStorageCouponStatus? {
        return couponStatus
    }

    /**
     * Always asks the service again with the current ids and overwrites the cache, unlike
     * getDevice.
     */
    fun loadDevice(): DeviceForCloudStorage {
        MethodTrace.enter(87024)
        return deviceInfoService.getCloudStorageDevice(
            deviceId,
            channelId,
            channelNo,
        ).also {
            device = it
            MethodTrace.exit(87024)
        }
    }

    fun getCloudDeviceId(): String {
        MethodTrace.enter(86998)
        val cloudDeviceId = getDevice().getCloudDeviceId()
        MethodTrace.exit(86998)
        return cloudDeviceId
    }

    /**
     * The type switch clears refreshing, reminderEnabled and dataLoaded first, so isReminderShown
     * stays false until the new switch state arrives. For any type other than 3, 5, 6 or 7,
     * refreshStatus sends no request, onComplete never fires and dataLoaded stays false.
     */
    fun changeType(type: Int) {
        MethodTrace.enter(87029)
        val currentChannelId = this.channelId
        this.reminderType = type
        setRefreshing(false)
        setReminderEnabled(false)
        setDataLoaded(false)
        refreshStatus(
            viewModelScope,
        ) {
            MethodTrace.enter(86979)
            if (currentChannelId == getChannelId()) {
                _updateEvent.postValue(Unit)
            }
            MethodTrace.exit(86979)
        }
        MethodTrace.exit(87029)
    }

    private fun getCloudChannelId(): Int {
        MethodTrace.enter(86999)
        val cloudChannelId = getDevice().getCloudChannelId()
        MethodTrace.exit(86999)
        return cloudChannelId
    }

    fun getMessageData(): LiveData<String> {
        return _messageData
    }

    fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
    }

    /** The page's loading and toast state, as BaseUiViewModel.showState shows it. */
    private fun setLoadingStatus(loadingMsg: String? = null, dismissLoading: Boolean = false, toastMsg: String? = null) =
        showState(loadingMsg, dismissLoading, toastMsg)

    /**
     * Looks up by the cloud device id and the channelId field. The result may be null, and each
     * caller in this class checks for that.
     */
    fun getCloudStorageServiceInfo(): CloudStorageServiceInfo? {
        MethodTrace.enter(87006)
        val serviceService = ServiceLocator.serviceService
        val cloudDeviceId = getCloudDeviceId()
        val cloudStorageServiceInfo = serviceService.getCloudStorageInfo(
            cloudDeviceId,
            channelId,
        )
        MethodTrace.exit(87006)
        return cloudStorageServiceInfo
    }

    fun setReminderEnabled(enabled: Boolean) {
        this.reminderEnabled = enabled
    }

    fun setDataLoaded(loaded: Boolean) {
        this.dataLoaded = loaded
    }

    fun setCouponStatus(value: CloudStorageCouponStatus?) {
        this.couponStatus = value
    }

    fun getAiAnalysisServiceInfo(): AiAnalysisServiceInfo? {
        MethodTrace.enter(87008)
        val serviceService = ServiceLocator.serviceService
        val cloudDeviceId = getCloudDeviceId()
        val aiAnalysisServiceInfo = serviceService.getAiAnalysisInfo(
            cloudDeviceId,
            channelId,
        )
        MethodTrace.exit(87008)
        return aiAnalysisServiceInfo
    }

    /**
     * Does nothing when there is no cloud info. Otherwise it shows loading and asks for the
     * cloud-storage service type, plus CLOUD_AI for a smart service, to be set on for this service
     * id. On success it toasts, refetches the cloud info and then posts the update event. On
     * failure it only dismisses loading with the network error text.
     */
    fun enableCloudStorageService() {
        MethodTrace.enter(87069)
        val cloudStorageServiceInfo = getCloudStorageServiceInfo()
        if (cloudStorageServiceInfo == null) {
            MethodTrace.exit(87069)
            return
        }
        setLoadingStatus("")
        val cloudDeviceId = getCloudDeviceId()
        // This local copy shadows the field, so the request uses the channel as it was when the
        // call was made.
        val channelId = channelId
        val serviceTypes = arrayListOf(ServiceType.CLOUD_STORAGE)
        if (cloudStorageServiceInfo.isSmartCloudStorageService) {
            serviceTypes.add(ServiceType.CLOUD_AI)
        }
        ServiceLocator.serviceService.setAiAnalysisServiceTypes(
            viewModelScope,
            cloudDeviceId,
            channelId,
            cloudStorageServiceInfo.serviceID,
            true,
            serviceTypes,
        ) { errCode ->
            MethodTrace.enter(86888)
            if (errCode == 0) {
                setLoadingStatus(
                    dismissLoading = true,
                    toastMsg = BaseApplication.BASEINSTANCE.getString(StringRes.cloud_storage_enable_success),
                )
                runWithCallback(viewModelScope) {
                    MethodTrace.enter(86884)
                    _updateEvent.postValue(Unit)
                    MethodTrace.exit(86884)
                }
            } else {
                setLoadingStatus(dismissLoading = true, toastMsg = TPNetworkContext.getErrorMessage(errCode))
            }
            MethodTrace.exit(86888)
        }
        MethodTrace.exit(87069)
    }

    /**
     * Works like enableCloudStorageService, but for AI: it requests the push setting with both
     * flags true and the service's scene types, and on success refetches the AI info. The update
     * event is posted from that second callback whatever its errCode, so the view re-reads even
     * when the refetch fails.
     */
    fun enableAiAnalysisService() {
        MethodTrace.enter(87066)
        val aiAnalysisServiceInfo = getAiAnalysisServiceInfo()
        if (aiAnalysisServiceInfo == null) {
            MethodTrace.exit(87066)
            return
        }
        setLoadingStatus("")
        ServiceLocator.serviceService.requestCloudPushSetting(
            viewModelScope,
            aiAnalysisServiceInfo.serviceId,
            getCloudDeviceId(),
            channelId,
            true,
            true,
            aiAnalysisServiceInfo.sceneTypeList,
            null,
            object : ResponseCallback<String> {
                override fun callback(errCode: Int, res: String, error: String) {
                    MethodTrace.enter(86877)
                    if (errCode == 0) {
                        this@CloudVideoReminderViewModel.setLoadingStatus(
                            dismissLoading = true,
                            toastMsg = BaseApplication.BASEINSTANCE.getString(StringRes.ai_service_enable_success),
                        )

                        ServiceLocator.serviceService.requestAiAnalysisInfo(
                            viewModelScope,
                            getCloudDeviceId(),
                            getChannelId(),
                            getDevice().isShareFromOthers(),
                            getDevice().isDepositFromOthers(),
                            object :
                                ResponseCallback<AiAnalysisServiceInfo> {
                                override fun callback(errCode: Int, res: AiAnalysisServiceInfo, error: String) {
                                    MethodTrace.enter(86866)
                                    this@CloudVideoReminderViewModel._updateEvent.postValue(
                                        Unit,
                                    )
                                    MethodTrace.exit(86866)
                                }
                            },
                        )
                    } else {
                        this@CloudVideoReminderViewModel.setLoadingStatus(
                            dismissLoading = true,
                            toastMsg = TPNetworkContext.getErrorMessage(errCode),
                        )
                    }
                    MethodTrace.exit(86877)
                }
            },
        )
        MethodTrace.exit(87066)
    }

    // 刷新提示状态：根据 reminderType 查询对应开关
    private fun refreshStatus(coroutineScope: CoroutineScope, onComplete: () -> Unit) {
        MethodTrace.enter(87041)
        when (reminderType) {
            3 -> {
                ServiceLocator.serviceService.requestCloudDetailInfo(
                    coroutineScope,
                    getCloudDeviceId(),
                    this.channelId,
                    object : ResponseCallback<CloudDetInfoBean> {
                        override fun callback(errCode: Int, res: CloudDetInfoBean, error: String) {
                            MethodTrace.enter(86912)
                            setRefreshing(
                                res.isDetectOpen,
                            )
                            this@CloudVideoReminderViewModel.setDataLoaded(true)
                            onComplete()
                            MethodTrace.exit(86912)
                        }
                    },
                )
            }

            5 -> {
                ServiceLocator.deviceSettingService.devReqGetBoolNotifyC(
                    coroutineScope,
                    getCloudDeviceId(),
                    this.channelId,
                ) { _, enabled ->
                    MethodTrace.enter(86921)
                    setRefreshing(enabled)
                    this@CloudVideoReminderViewModel.setDataLoaded(
                        true,
                    )
                    onComplete()
                    MethodTrace.exit(86921)
                }
            }

            6 -> {
                ServiceLocator.deviceSettingService.devReqGetSecurityStatus(
                    coroutineScope,
                    getCloudDeviceId(),
                    this.channelId,
                ) { _, statusBean, _ ->
                    MethodTrace.enter(86936)
                    setRefreshing(
                        statusBean?.isHighlightOpen ?: false,
                    )
                    this@CloudVideoReminderViewModel.setDataLoaded(
                        true,
                    )
                    onComplete()
                    MethodTrace.exit(86936)
                }
            }

            7 -> {
                ServiceLocator.deviceSettingService.devReqGetTripleStatus(
                    coroutineScope,
                    getCloudDeviceId(),
                    this.channelId,
                ) { _, enabled, switchOn ->
                    MethodTrace.enter(86928)
                    setReminderEnabled(enabled)
                    setRefreshing(enabled && switchOn)
                    this@CloudVideoReminderViewModel.setDataLoaded(
                        true,
                    )
                    onComplete()
                    MethodTrace.exit(86928)
                }
            }
        }
        MethodTrace.exit(87041)
    }

    /**
     * Refetches cloud-storage info for the current device and channel, and calls onComplete on
     * every response without reading errCode or the result.
     */
    private fun runWithCallback(coroutineScope: CoroutineScope, onComplete: () -> Unit) {
        MethodTrace.enter(87033)
        val cloudDeviceId = getCloudDeviceId()
        val channelId = channelId
        ServiceLocator.serviceService.requestCloudStorageInfoAsync(
            coroutineScope,
            cloudDeviceId,
            channelId,
            object : ResponseCallback<CloudStorageServiceInfo> {
                override fun callback(errCode: Int, res: CloudStorageServiceInfo, error: String) {
                    MethodTrace.enter(86906)
                    onComplete()
                    MethodTrace.exit(86906)
                }
            },
        )
        MethodTrace.exit(87033)
    }

    // 查询云存剩余天数并展示
    private fun requestRemainingDays() {
        MethodTrace.enter(87058)
        ServiceLocator.serviceService.queryCloudStorageCount(viewModelScope) { errCode, days ->
            MethodTrace.enter(86859)
            if (errCode == 0) {
                if (days >= 0L) {
                    _messageData.postValue(BaseApplication.BASEINSTANCE.getString(StringRes.cloud_storage_remaining_days, days))
                }
            } else {
                setLoadingStatus(toastMsg = TPNetworkContext.getErrorMessage(errCode))
            }
            MethodTrace.exit(86859)
        }
        MethodTrace.exit(87058)
    }

    /**
     * On success with info, states 1 and 2 go through the usage check first, and every other state
     * asks for the remaining days directly. Success with null info does nothing.
     */
    fun checkCloudStorageReminder() {
        MethodTrace.enter(87054)
        ServiceLocator.serviceService.queryCloudStorageList(viewModelScope) { errCode, cloudStorageServiceInfo ->
            MethodTrace.enter(86893)
            if (errCode == 0) {
                if (cloudStorageServiceInfo != null) {
                    if (cloudStorageServiceInfo.state != 1 && cloudStorageServiceInfo.state != 2) {
                        requestRemainingDays()
                    } else {
                        checkDalraNiaUsage()
                    }
                }
            } else {
                setLoadingStatus(toastMsg = TPNetworkContext.getErrorMessage(errCode))
            }
            MethodTrace.exit(86893)
        }
        MethodTrace.exit(87054)
    }

    // 已用空间超过总空间时展示剩余天数
    private fun checkDalraNiaUsage() {
        MethodTrace.enter(87056)
        DalraNiaManager.reqDalraNiaUsage(
            viewModelScope,
            object : ResponseCallback<DalraNiaUsage> {
                override fun callback(errCode: Int, res: DalraNiaUsage, error: String) {
                    MethodTrace.enter(86901)
                    if (errCode == 0) {
                        if (res != null) {
                            val usedSize = res.usedSize ?: 0L
                            if (usedSize > (res.totalSize ?: 0L)) {
                                requestRemainingDays()
                            }
                        }
                    } else {
                        setLoadingStatus(toastMsg = TPNetworkContext.getErrorMessage(errCode))
                    }
                    MethodTrace.exit(86901)
                }

                // Nothing needs to happen when the request starts.
                override fun onRequest() {}
            },
        )
        MethodTrace.exit(87056)
    }

    /**
     * Only the whole-day part of the millisecond value matters. Any value from 0 to 86,399,999
     * converts to 0 days and picks the expire-today text, while a full day or more picks the
     * limited-time text.
     */
    private fun describeExpiry(time: Long): String {
        MethodTrace.enter(87051)
        if (TimeUnit.MILLISECONDS.toDays(time) == 0L) {
            val text = BaseApplication.BASEINSTANCE.getString(StringRes.coupon_expire_today)
            MethodTrace.exit(87051)
            return text
        }
        val text = BaseApplication.BASEINSTANCE.getString(StringRes.coupon_limited_time)
        MethodTrace.exit(87051)
        return text
    }

    /**
     * Type 7 chooses between two texts by reminderEnabled, types 5 and 3 each have their own text,
     * and every other type, 6 included, falls back to the default text.
     */
    fun getStatusText(): String {
        MethodTrace.enter(87044)
        val context = BaseApplication.BASEINSTANCE
        val text: String
        when (reminderType) {
            7 -> {
                text =
                    context.getString(if (reminderEnabled) StringRes.reminder_detection_on_tips else StringRes.reminder_detection_off_tips)
            }

            5 -> {
                text = context.getString(StringRes.reminder_notification_tips)
            }

            3 -> {
                text = context.getString(StringRes.reminder_cloud_detection_tips)
            }

            else -> {
                text = context.getString(StringRes.reminder_default_tips)
            }
        }
        MethodTrace.exit(87044)
        return text
    }
}
