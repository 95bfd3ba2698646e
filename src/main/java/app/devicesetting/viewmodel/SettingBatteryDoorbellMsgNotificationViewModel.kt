/*
 * ViewModel for a battery doorbell's message notification settings page. Each request passes the
 * device's cloud ID and channel (often the stream too) to a provider; the callback stores results
 * in shared state held by SettingManagerContext or DoorbellSettingProvider, and the matching
 * refresh method reads that state back and posts it to one LiveData. loadAllInfo starts every
 * query inside a single supervisorScope, where failures only record errorCode, and shows the
 * loading end and any error after the block returns. Setter methods handle their own loading and
 * error display, update the cached config on success, then refresh the affected LiveData.
 */
package app.devicesetting.viewmodel

import app.devicehelper.AppUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.res.StringRes
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SuccessResponseBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudMsgPushLimitConfig
import com.jaltatia.tplibcomm.bean.DoorbellCapabilityBean
import devicesetting.DevResponseCallback
import devicesetting.DoorbellSettingProvider
import devicesetting.LinkageSupportChecker
import devicesetting.SettingMsgDetectionImp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

/**
 *
 * 电池门铃消息通知-页面ViewModel
 *
 * */
class SettingBatteryDoorbellMsgNotificationViewModel : DeviceSettingViewModel() {

    /**
     * Holds the error from background queries. Every failing callback overwrites it, so when
     * several requests fail only the last one to report survives. loadAllInfo resets it to 0
     * before each load.
     */
    private var errorCode = 0
    /**
     * Java callers see this getter as deviceSettingValue(). The device is looked up on first
     * access from deviceId, streamId and channelId, so those must be set before any request method
     * is called.
     */
    @get:JvmName("deviceSettingValue")
    val deviceSetting: DeviceForSetting by lazy {
        repository.findDeviceForSetting(deviceId, streamId, channelId)
    }
    private val doorbellCapability: DoorbellCapabilityBean by lazy {
        DoorbellSettingProvider.getDoorbellCapability()
    }
    /**
     * Each LiveData below is a private mutable backing field exposed through a read-only getter
     * further down. Values are set with postValue, so refreshes may run from callbacks on any
     * thread. Fields without an initial value stay null until their first refresh.
     */
    private val notifyEnabled = MutableLiveData(false)
    private val planData = MutableLiveData<PlanBean>()
    private val pushOn = MutableLiveData(false)
    private val featureEnabled = MutableLiveData(false)
    private val watchedVisitors = MutableLiveData<String>()
    private val visitNotifyText = MutableLiveData<String>()
    private val strangeAlarmEnabled = MutableLiveData(false)
    private val visitNotifyEnabled = MutableLiveData(false)
    private val visitorSetting = MutableLiveData<Boolean>()
    private val deviceNotifyEnabled = MutableLiveData(false)
    private val visitorNumber = MutableLiveData<Int>()
    private val detectionNotifyEnabled = MutableLiveData(false)
    private val onlineStatus = MutableLiveData<Boolean>()
    private val alarmModeText = MutableLiveData<String>()

    companion object

    /**
     * 请求访客通知使能状态
     *
     * */
    fun reqSetVisitNotifyEnabled(scope: CoroutineScope) {
        // Sends devReqIsSupported and ignores its Boolean result. On success it republishes the
        // visit notify flag from the shared ring visit config. On failure it only records errCode
        // and leaves the UI state alone, which suits the aggregated error handling in loadAllInfo.
        DoorbellSettingProvider.devReqIsSupported(
            scope,
            deviceSetting.cloudDeviceID, channelId,
            object : ResponseCallback<Boolean> {
                override fun callback(errCode: Int, result: Boolean, errorMessage: String) {
                    if (errCode == 0) {
                        refreshVisitNotifyEnabled()
                    } else {
                        setErrorCode(errCode)
                    }
                }
            }
        )
    }

    /**
     * 获取访客通知信息（带加载提示）
     *
     * */
    fun launchVisitorNotifyInfo() {
        // Shows loading first, then passes isUpdateError = false, so the callback ends the loading
        // state itself and shows any error message directly.
        viewModelScope.launch {
            updateBaseUIState("", false)
            fetchVisitorNotifyInfo(this,false)
        }
    }

    /**
     * 获取访客通知信息
     *
     * */
    fun fetchVisitorNotifyInfo(scope: CoroutineScope, isUpdateError: Boolean) {
        DoorbellSettingProvider.devReqQueryStatus(
            scope,
            deviceSetting.cloudDeviceID, channelId,
            object : ResponseCallback<Unit> {
                override fun callback(
                    errorCode: Int,
                    result: Unit,
                    errorMessage: String
                ) {
                    // With isUpdateError false the callback ends the loading state it was given.
                    // With true (from loadAllInfo) that is left to the caller.
                    if (!isUpdateError) {
                        updateBaseUIState(null, true)
                    }
                    // On success, all three values are derived from the ring visit config that the
                    // query just filled: watched visitors text, comments text and the strange
                    // alarm flag.
                    if (errorCode == 0) {
                        refreshWatchedVisitors()
                        refreshVisitNotifyText()
                        refreshStrangeAlarmEnabled()
                    } else {
                        // Standalone calls show errorMessage at once. Aggregated calls only store
                        // the code, and loadAllInfo shows it after every request has finished.
                        if (!isUpdateError) {
                            updateBaseUIState(null, false, errorMessage)
                        } else {
                            setErrorCode(errorCode)
                        }
                    }
                }
            },
            "SettingBatteryDoorbellMsgNotificationViewModelreqGetVisitorNotifyInfo"
        )
    }

    /**
     * 请求云消息配置
     *
     * */
    fun reqSetPushOn(scope: CoroutineScope) {
        // The String result is ignored. Success republishes pushOn from the channel's WeChat push
        // bean, which this request is expected to fill.
        SettingMsgDetectionImp.requestDetectionInfo(
            scope,
            deviceSetting.cloudDeviceID, channelId,
            object : ResponseCallback<String> {
                override fun callback(errCode: Int, res: String, errorMessage: String) {
                    if (errCode == 0) {
                        refreshPushOn()
                    } else {
                        setErrorCode(errCode)
                    }
                }
            }
        )
    }

    /**
     * Called only from loadAllInfo, and only when WeChat call is enabled. Unlike the other
     * aggregated queries, it shows and ends loading itself, so its callback may end the loading
     * state before loadAllInfo's final update.
     */
    private fun reqGetThirdCallConfig(scope: CoroutineScope) {
        updateBaseUIState("", false)
        DoorbellSettingProvider.getThirdCallConfig(
            scope,
            deviceSetting.cloudDeviceID, channelId, deviceSetting.getType(),
            { errCode, bean ->
                updateBaseUIState(null, true)
                if (errCode == 0) {
                    bean?.let {
                        // Only callMode 1 counts as enabled. For example, null or 2 stores false.
                        // When the response bean is null on success, nothing is stored or
                        // refreshed.
                        val enable = it.callMode != null && it.callMode == 1
                        SettingManagerContext.setCloudPushEnabled(enable)
                        refreshVisitorSetting()
                    }
                } else {
                    setErrorCode(errCode)
                }
            }
        )
    }

    /**
     * 设置访客通知开关
     *
     * */
    fun reqSetVisitorNotifyEnabled(enabled: Boolean) {
        // The response callback shows loading when the request starts. On success it ends loading,
        // republishes deviceNotifyEnabled from the provider's lingerDetection, and posts the
        // online status parsed from the response body. On failure it ends loading with the message
        // mapped from the response error code.
        DoorbellSettingProvider.setLingerDetection(
            viewModelScope,
            deviceSetting.cloudDeviceID, channelId, streamId,
            enabled,
            buildResponseCallback(onLoading = {
                updateBaseUIState("", false)
            }, onSuccess = {
                updateBaseUIState(null, true)
                refreshVisitorNotify()
                applyOnlineStatus(it)
            }, onFailure = {
                updateBaseUIState(null, true, TPNetworkContext.getErrorMessage(it.error))
            })
        )
    }

    /**
     * 设置消息通知开关
     *
     * */
    fun reqSetNotifyEnabled(enabled: Boolean) {
        // Follows the same pattern as the visitor notify setter, but on success republishes
        // notifyEnabled from DoorbellSettingProvider.isMsgNotifyEnabled. It also applies the
        // online status from the response.
        DoorbellSettingProvider.setDoorbellMsgNotify(
            viewModelScope,
            deviceSetting.cloudDeviceID, channelId, streamId,
            enabled,
            buildResponseCallback(
                onLoading = { updateBaseUIState("", false) },
                onSuccess = {
                    updateBaseUIState(null, true)
                    refreshNotifyEnabled()
                    applyOnlineStatus(it)
                },
                onFailure = {
                    updateBaseUIState(null, true, TPNetworkContext.getErrorMessage(it.error))
                })
        )
    }

    /**
     * 设置检测通知开关
     *
     * */
    fun reqSetDetectionNotifyEnabled(enabled: Boolean) {
        // Same loading and error handling as the other setters. Success only refreshes the
        // detection notify flag; this request does not update online status.
        DoorbellSettingProvider.fetchSettingWithLoader(
            viewModelScope,
            deviceSetting.cloudDeviceID, channelId, streamId,
            enabled,
            buildResponseCallback(
                onLoading = { updateBaseUIState("", false) },
                onSuccess = {
                    updateBaseUIState(null, true)
                    refreshDetectionNotify()
                },
                onFailure = {
                    updateBaseUIState(null, true, TPNetworkContext.getErrorMessage(it.error))
                })
        )
    }

    /**
     * 设置访客通知使能
     *
     * */
    fun reqSetVisitNotifyState(enabled: Boolean) {
        // Uses onRequest to show loading, because this callback is a plain ResponseCallback rather
        // than one built by buildResponseCallback.
        DoorbellSettingProvider.devReqSetFaceComparison(
            viewModelScope,
            deviceSetting.cloudDeviceID, channelId, enabled,
            object : ResponseCallback<Unit> {
                override fun onRequest() = updateBaseUIState("", false)
                override fun callback(errCode: Int, res: Unit, errorMessage: String) {
                    updateBaseUIState(null, true)
                    if (errCode == 0) {
                        // The requested value is written into the shared config only after
                        // success, so the LiveData changes only when the device accepted it.
                        SettingManagerContext.getRingPeopleVisitConfig().isVisitNotifyEnabled = enabled
                        refreshVisitNotifyEnabled()
                    } else updateBaseUIState(null, false, errorMessage)
                }
            }
        )
    }

    /**
     * 设置陌生人报警开关
     *
     * */
    fun reqSetStrangeNotifyEnabled(enabled: Boolean) {
        // The current config is read first because setRingAlarmConfig takes the whole flag set.
        // isEnabled and isVisitNotifyEnabled are sent unchanged alongside the new strange alarm
        // value. This request takes no coroutine scope.
        val bean = SettingManagerContext.getRingPeopleVisitConfig()
        DoorbellSettingProvider.setRingAlarmConfig(
            deviceSetting.cloudDeviceID, channelId, bean.isEnabled, enabled,
            bean.isVisitNotifyEnabled, object : ResponseCallback<Unit> {
                override fun onRequest() = updateBaseUIState("", false)
                override fun callback(errCode: Int, res: Unit, errorMessage: String) {
                    updateBaseUIState(null, true)
                    if (errCode == 0) {
                        // Only the strange alarm flag is updated locally on success. The other two
                        // flags were sent unchanged.
                        SettingManagerContext.getRingPeopleVisitConfig().isStrangeAlarmEnabled = enabled
                        refreshStrangeAlarmEnabled()
                    } else updateBaseUIState(null, false, errorMessage)
                }
            },
            "SettingBatteryDoorbellMsgNotificationViewModelreqSetStrangeNotifyEnabled"
        )
    }

    /**
     * 加载全部消息通知信息
     *
     * */
    fun loadAllInfo(showLoading: Boolean = true) {
        // Resetting here keeps a failure from an earlier load from being shown again after this
        // one.
        errorCode = 0
        viewModelScope.launch {
            if (showLoading) {
                updateBaseUIState("", false)
            }
            // 在同一作用域内发起各项请求，结束后再统一处理加载状态与错误
            supervisorScope {
                // Requests are issued in this order, but their callbacks may arrive in any order.
                // supervisorScope keeps one failing child coroutine from cancelling the others.
                // The block returns only after the child coroutines launched in it have finished.
                reqGetMsgNotifyBaseInfo(this)
                fetchVisitorNotifyInfo(this, true)
                reqSetVisitNotifyEnabled(this)
                // The third-call config is fetched only when WeChat call is enabled. Detection
                // notify state is fetched only when the channel supports pkgd push. Every other
                // query always runs.
                if (DoorbellSettingProvider.isWechatCallEnabled()) reqGetThirdCallConfig(this)
                reqGetOnlineInfo(this)
                reqSetPushOn(this)
                reqGetFeatureEnabled(this)
                if (LinkageSupportChecker.isPkgdPushSupported(channelId))
                    reqGetDetectionNotifyState(this)
                reqSetAlarmMode(this)
            }
            // A load started with loading shown ends it here. A silent reload calls
            // setSettingState(false) instead.
            if (showLoading) {
                updateBaseUIState(null, true)
            } else {
                setSettingState(false)
            }
            // At most one error message is shown per load: the code left by the last failing
            // callback.
            if (getErrorCode() != 0) {
                updateBaseUIState(null, false, TPNetworkContext.getErrorMessage(getErrorCode()))
            }
        }
    }

    /**
     * 获取消息通知基础信息
     *
     * */
    fun reqGetMsgNotifyBaseInfo(scope: CoroutineScope) {
        // Background query with an empty onLoading, so it does not touch the loading state.
        // Success refreshes both the notify switch and the plan, which this response is expected
        // to update.
        DoorbellSettingProvider.devReqGetGalriNixInfo(
            scope,
            deviceSetting.cloudDeviceID, channelId, streamId,
            buildResponseCallback(
                onLoading = {},
                onSuccess = {
                    refreshNotifyEnabled()
                    refreshPlanData()
                },
                onFailure = { setErrorCode(it.error) }
            )
        )
    }

    /**
     * 获取使能信息
     *
     * */
    fun reqGetFeatureEnabled(scope: CoroutineScope) {
        // The String result is ignored. Success republishes featureEnabled from
        // SettingManagerContext.isPushEnabled for this channel.
        SettingMsgDetectionImp.getStringSettingCb(
            scope,
            deviceSetting.cloudDeviceID, channelId,
            object : ResponseCallback<String> {
                override fun callback(
                    errorCode: Int,
                    result: String,
                    errorMessage: String
                ) {
                    if (errorCode == 0) {
                        refreshFeatureEnabled()
                    } else {
                        setErrorCode(errorCode)
                    }
                }
            }
        )
    }

    /**
     * 获取检测通知状态
     *
     * */
    fun reqGetDetectionNotifyState(scope: CoroutineScope) {
        DoorbellSettingProvider.fetchNotifyList(
            scope,
            deviceSetting.cloudDeviceID, channelId, streamId,
            buildResponseCallback(onLoading = {}, onSuccess = {
                refreshDetectionNotify()
            }, onFailure = {
                setErrorCode(it.error)
            })
        )
    }

    /**
     * 请求推送限制配置
     *
     * */
    fun reqSetAlarmMode(scope: CoroutineScope) {
        // Calls the same getStringSettingCb as reqGetFeatureEnabled. Here success refreshes the
        // alarm mode text from the channel's cloud push limit config.
        SettingMsgDetectionImp.getStringSettingCb(
            scope,
            deviceSetting.cloudDeviceID, channelId,
            object : ResponseCallback<String> {
                override fun callback(errCode: Int, res: String, error: String) {
                    if (errCode == 0) {
                        refreshAlarmModeText()
                    } else {
                        setErrorCode(errCode)
                    }
                }
            }
        )
    }

    /**
     * 设置推送限制配置
     *
     * */
    fun reqSetPushLimit(limitConfig: CloudMsgPushLimitConfig) {
        // Sends true and an empty list along with the new limit config.
        SettingMsgDetectionImp.setCloudMsgPushLimit(
            deviceSetting.cloudDeviceID, channelId, true, arrayListOf(), limitConfig,
            object : ResponseCallback<String> {
                override fun onRequest() = updateBaseUIState("", false)
                override fun callback(errCode: Int, res: String, error: String) {
                    updateBaseUIState(null, true)
                    if (errCode == 0) {
                        // The config is cached for the channel before the text is refreshed, so
                        // the description reflects the new limits without another fetch.
                        SettingManagerContext.setCloudPushLimitConfig(channelId, limitConfig)
                        refreshAlarmModeText()
                    } else {
                        updateBaseUIState(null, false, TPNetworkContext.getErrorMessage(errCode))
                    }
                }
            }
        )
    }

    /**
     * Getters hand out the backing fields as read-only LiveData. The error code is a plain Int,
     * read by loadAllInfo after its requests finish.
     */
    fun getFeatureEnabled(): LiveData<Boolean> = featureEnabled
    fun getErrorCode(): Int = errorCode
    fun getVisitorNumber(): LiveData<Int> = visitorNumber
    fun getDeviceNotifyEnabled(): LiveData<Boolean> = deviceNotifyEnabled
    fun getNotifyEnabled(): LiveData<Boolean> = notifyEnabled
    fun getPlanData(): LiveData<PlanBean> = planData
    fun getOnlineStatus(): LiveData<Boolean> = onlineStatus
    fun getDetectionNotifyEnabled(): LiveData<Boolean> = detectionNotifyEnabled
    fun getAlarmModeText(): LiveData<String> = alarmModeText
    fun getVisitNotifyEnabled(): LiveData<Boolean> = visitNotifyEnabled
    fun getStrangeAlarmEnabled(): LiveData<Boolean> = strangeAlarmEnabled
    fun getVisitNotifyText(): LiveData<String> = visitNotifyText
    fun getWatchedVisitors(): LiveData<String> = watchedVisitors
    fun getPushOn(): LiveData<Boolean> = pushOn
    fun getVisitorSetting(): LiveData<Boolean> = visitorSetting

    /**
     * 获取设备通知开关及访客数量
     * */
    fun reqGetOnlineInfo(scope: CoroutineScope) {
        // Despite its name, this fetches linger detection. Success refreshes the device notify
        // switch and the visitor number; onlineStatus is not touched.
        DoorbellSettingProvider.fetchLingerDetection(
            scope,
            deviceSetting.cloudDeviceID, channelId, streamId,
            buildResponseCallback(onLoading = {}, onSuccess = {
                refreshVisitorNotify()
                refreshVisitorNumber()
            }, onFailure = {
                setErrorCode(it.error)
            })
        )
    }

    fun refreshFeatureEnabled() {
        featureEnabled.postValue(SettingManagerContext.isPushEnabled(channelId))
    }

    fun refreshVisitorNotify() {
        // Comparing with true maps a null lingerDetection or a null enable value to false.
        deviceNotifyEnabled.postValue(DoorbellSettingProvider.lingerDetection?.getEnable() == true)
    }

    fun refreshVisitorNumber() {
        // Falls back to 5 when lingerDetection or its threshold is null.
        visitorNumber.postValue(DoorbellSettingProvider.lingerDetection?.getThreshold() ?: 5)
    }

    fun refreshNotifyEnabled() {
        notifyEnabled.postValue(DoorbellSettingProvider.isMsgNotifyEnabled)
    }

    fun refreshPlanData() {
        planData.postValue(SettingManagerContext.planBean)
    }

    fun refreshDetectionNotify() {
        // The map entry is keyed by this device, channel and stream plus the fixed value 31. A
        // null map or a missing entry posts null, so observers must handle null even though the
        // initial value is false.
        val map = SettingManagerContext.getDetectionNotifyMap()
        val info = map?.get(
            SettingMsgDetectionImp.getDetectionKey(
                deviceSetting.cloudDeviceID,
                channelId,
                streamId,
                31
            )
        )
        detectionNotifyEnabled.postValue(info?.msgPushEnabled)
    }

    fun refreshAlarmModeText() {
        // The text is the description of the channel's cached push limit config, so it changes
        // whenever that config is replaced.
        alarmModeText.postValue(
            SettingMsgDetectionImp.getLimitConfigDescription(
                SettingManagerContext.getCloudPushLimitConfig(channelId))
        )
    }

    fun refreshVisitNotifyEnabled() {
        visitNotifyEnabled.postValue(SettingManagerContext.getRingPeopleVisitConfig().isVisitNotifyEnabled)
    }

    fun refreshStrangeAlarmEnabled() {
        strangeAlarmEnabled.postValue(SettingManagerContext.getRingPeopleVisitConfig().isStrangeAlarmEnabled)
    }

    fun refreshVisitNotifyText() {
        visitNotifyText.postValue(buildVisitNotifyCommentsText())
    }

    fun refreshWatchedVisitors() {
        watchedVisitors.postValue(buildWatchedVisitorText())
    }

    fun refreshPushOn() {
        pushOn.postValue(SettingManagerContext.getWeChatPushBean(channelId).isPushOn())
    }

    fun refreshVisitorSetting() {
        visitorSetting.postValue(SettingManagerContext.getRingPeopleVisitConfig().isEnabled)
    }

    fun setErrorCode(errorCode: Int) {
        this.errorCode = errorCode
    }

    /**
     * Returns false when there is no detection info for the channel, as well as when PIR detection
     * is not supported.
     */
    fun isPirDetectionSupported(): Boolean {
        val bean = SettingManagerContext.getDetectionInfo(channelId)
        return bean != null && bean.isSupportPirDet
    }

    /**
     * Adapts three lambdas to DevResponseCallback. An error of 0 goes to onSuccess and any other
     * value goes to onFailure, each receiving the full response. Background queries pass an empty
     * onLoading so they do not toggle the loading state.
     */
    fun buildResponseCallback(
        onLoading: () -> Unit,
        onSuccess: (DevResponse) -> Unit,
        onFailure: (DevResponse) -> Unit
    ): DevResponseCallback {
        return object : DevResponseCallback {
            override fun onLoading() {
                onLoading()
            }

            override fun onResponse(response: DevResponse) {
                if (response.error == 0) onSuccess(response) else onFailure(response)
            }
        }
    }

    /**
     * Joins the enabled notify types. With both enabled the result is the feature text, the
     * separator, then the push text. With only WeChat push on, the push text appears alone without
     * a separator. With neither, the no-notification text is returned.
     */
    fun buildNotifyDescription(): String {
        var notifyType = ""
        if (SettingManagerContext.isPushEnabled(channelId)) {
            notifyType += appContext.getString(StringRes.msg_notify_type_feature)
        }
        if (SettingManagerContext.getWeChatPushBean(channelId).isPushOn()) {
            if (notifyType.isNotEmpty()) {
                notifyType += appContext.getString(StringRes.msg_notify_type_separator)
            }
            notifyType += appContext.getString(StringRes.msg_notify_type_push)
        }
        if (notifyType.isEmpty()) {
            notifyType += appContext.getString(StringRes.msg_no_notification)
        }
        return notifyType
    }

    /**
     * Returns an empty string when no plan is cached. An enabled plan is formatted from its start
     * time, end time and weekdays; a disabled plan gives the disabled text.
     */
    fun buildPlanDescription(): String {
        return SettingManagerContext.planBean?.let {
            if (it.isPlanEnable()) {
                appContext.getString(
                    StringRes.plan_time_weekdays_format,
                    it.getStartTimeString(appContext),
                    it.getEndTimeString(appContext),
                    it.getWeekdaysString(appContext)
                )
            } else appContext.getString(StringRes.plan_disabled)
        } ?: ""
    }

    /**
     * No comments shows the unset text, and one comment is shown as is. For example, ["A","B","C"]
     * fills the format with "A" and the count 3.
     */
    fun buildVisitNotifyCommentsText(): String {
        val comments = SettingManagerContext.getRingPeopleVisitConfig().visitNotifyComments
        return when {
            comments.isEmpty() -> appContext.getString(StringRes.common_unset)
            comments.size == 1 -> comments[0]
            else -> appContext.getString(
                StringRes.visit_notify_comments_format,
                comments[0],
                comments.size
            )
        }
    }
    fun buildWatchedVisitorText(): String {
        // A count of 0 shows the unset text. Any other value, for example 4, is passed to the
        // number format.
        val number = SettingManagerContext.getRingPeopleVisitConfig().watchedVisitorNumber
        return if (number == 0) appContext.getString(StringRes.common_unset) else appContext.getString(StringRes.watched_visitor_number_format, number)
    }
    private fun applyOnlineStatus(response: DevResponse) {
        val bean = TPGson.fromJson(response.data, SuccessResponseBean::class.java)
        // 未返回在线状态时按在线处理
        val isOnline = bean?.result?.online ?: true
        // The posted value is not the raw online flag: it is the result of
        // AppUtils.isDryDoorbellWakeUp, combining the flag with shadow support and the device
        // subtype.
        onlineStatus.postValue(
                AppUtils.isDryDoorbellWakeUp(
                isOnline,
                deviceSetting.isSupportShadow(),
                deviceSetting.subType
                )
        )
    }
}
