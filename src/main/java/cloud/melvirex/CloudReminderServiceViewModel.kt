/*
 * Backs the cloud reminder screen. It reads the account phone number and builds device channel
 * pairs. One call loads service info, the account push setting and per-channel push state
 * together, then posts them to LiveData on the main thread. The loaded pushSetting is the base
 * that saveCloudAccountPushPlan copies, so that call needs an earlier successful load, and a
 * successful save reloads through reqGetCloudReminderServiceInfo. A preferences flag records
 * whether the guide was shown.
 */
package cloud.melvirex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.cloudservice.AppState
import app.cloudstorage.CloudAIServiceManagerImpl
import app.cloudstorage.CloudNotificationManager
import com.jaltatia.storage.SPUtils
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudAccountDimensionPushBean
import com.jaltatia.tpserviceexportmodule.bean.CloudNotificationServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.CloudNotificationState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * 类说明：云提醒服务 viewmodel
 */
class CloudReminderServiceViewModel : BaseUiViewModel() {

    private companion object {
        /**
         * Preference key read by shouldShowGuide and written by markGuideShown.
         */
        private const val CLOUD_REMINDER_GUIDE = "cloud_reminder_setting_guide"
    }

    private val _serviceInfoLiveData = MutableLiveData<Pair<Int, CloudNotificationServiceInfo?>>()

    /**
     * first：ErrorCode
     * second：CloudNotificationServiceInfo
     */
    val serviceInfoLiveData: LiveData<Pair<Int, CloudNotificationServiceInfo?>>
        get() = _serviceInfoLiveData

    private val _reminderStateLiveData = MutableLiveData<Pair<Boolean, Int>>()

    /**
     * first：true 服务使用中；false 未使用
     * second：使用中时为开启提醒的通道数，否则为全部通道数
     */
    val reminderStateLiveData: LiveData<Pair<Boolean, Int>>
        get() = _reminderStateLiveData

    private val _successLiveData = MutableLiveData<Boolean>()

    val successLiveData: LiveData<Boolean>
        get() = _successLiveData

    /**
     * Set only from a successful fetch in reqGetCloudReminderServiceInfo, so a later failed fetch
     * keeps the previous value.
     */
    var pushSetting: CloudAccountDimensionPushBean? = null

    /**
     * Computed on the first getDeviceChannels call and then cached for the view model's life,
     * while reqGetCloudReminderServiceInfo rebuilds the list on every call.
     */
    private val deviceChannels = lazy {
        getDeviceChannelList()
    }

    fun getPhoneNumber(): String {
        MethodTrace.enter(27726)
        val accountService = AppState.accountService
        val phone = accountService.getAccountName()
        // Returns the account name only when it is non-empty and the sanity check reports error
        // code 0, otherwise an empty string.
        val value = if (phone.isEmpty() || SanityCheckUtilImpl.sanityCheckMobilePhoneNumber(phone).errorCode != 0) "" else phone
        MethodTrace.exit(27726)
        return value
    }

    fun getDeviceChannels(): List<Pair<String, Int>> = deviceChannels.value

    /**
     * Pairs each eligible device's cloud ID with a channel ID. NVRs and multi-sensor devices give
     * one pair per channel, and other devices give one pair with channel -1. For example, an NVR
     * with channels 1 and 2 plus a single camera gives (nvr,1), (nvr,2), (cam,-1).
     */
    private fun getDeviceChannelList(): List<Pair<String, Int>> {
        MethodTrace.enter(27764)
        val error = ArrayList<Pair<String, Int>>()
        val devices = AppState.deviceListService.getDeviceList(0)
        devices.forEach {
            // Skips devices flagged as others, unbound devices and devices without AI assistant
            // support.
            if (!it.isOthers && it.isBind && (it.isSupportAIAssistant)) {
                if (it.isNVR || it.isSupportMultiSensor) {
                    it.channelList.forEach { c ->
                        error.add(Pair(it.cloudDeviceID, c.getChannelID()))
                    }
                } else {
                    error.add(Pair(it.cloudDeviceID, -1))
                }
            }
        }

        MethodTrace.exit(27764)
        return error
    }

    fun isPhoneValid(): Boolean {
        MethodTrace.enter(27719)
        val accountService = AppState.accountService
        val phone = accountService.getAccountName()
        // True only for a non-empty number that passes the sanity check.
        val value = phone.isNotEmpty() && SanityCheckUtilImpl.sanityCheckMobilePhoneNumber(phone).errorCode == 0
        MethodTrace.exit(27719)
        return value
    }

    fun shouldShowGuide(): Boolean {
        MethodTrace.enter(27734)
        // A missing key reads as false, so the guide shows until markGuideShown stores true.
        val ret = !SPUtils.getBoolean(BaseApplication.getAppContext(), CLOUD_REMINDER_GUIDE, false)
        MethodTrace.exit(27734)
        return ret
    }

    fun reqGetCloudReminderServiceInfo() {
        MethodTrace.enter(27771)
        updateBaseUIState(loadingMessage = "")
        // Built on the calling thread before launching, so the same list feeds the batch request
        // and the not-in-use count.
        val channels = getDeviceChannelList()
        viewModelScope.launch(Dispatchers.IO) {
            var result: CloudNotificationServiceInfo? = null
            var resultCode = 0
            var pushSetting: CloudAccountDimensionPushBean? = null

            // Stays -1 if the batch request fails and becomes 0 when there are no channels;
            // otherwise it is the count of channels with phone or SMS reminders on.
            var offset = -1
            // supervisorScope returns only after every child coroutine started in it has finished,
            // and a failing child does not cancel the others, so each result is set independently.
            supervisorScope {
                CloudNotificationManager.requestServiceInfo(this) { errorCode ->
                    MethodTrace.enter(27405)
                    if (errorCode == 0) {
                        result = CloudNotificationManager.getCachedServiceInfo()
                    } else {
                        resultCode = errorCode
                    }
                    MethodTrace.exit(27405)
                }
                CloudAIServiceManagerImpl.fetchAccountDimensionPush(this) { errorCode, setting ->
                    MethodTrace.enter(27416)
                    if (errorCode == 0) {
                        pushSetting = setting
                    }
                    MethodTrace.exit(27416)
                }
                if (channels.isNotEmpty()) {
                    CloudAIServiceManagerImpl.batchPushInfos(this, channels) { errorCode, infos ->
                        MethodTrace.enter(27440)
                        if (errorCode == 0) {
                            // For example, three infos where one has phone reminders on and
                            // another has SMS on give offset 2; null flags count as off.
                            offset = infos.count { it.isPhoneRemindOn == true || it.isShortMsgPushOn == true }
                        }
                        MethodTrace.exit(27440)
                    }
                }else{
                    offset = 0
                }
            }

            // LiveData.value must be set on the main thread, hence the switch back from IO.
            withContext(Dispatchers.Main) {
                MethodTrace.enter(27531)
                updateBaseUIState(dismissLoading = true)
                // 提醒设置的结果独立处理
                pushSetting?.let {
                    this@CloudReminderServiceViewModel.pushSetting = it
                }
                _serviceInfoLiveData.value = Pair(resultCode, result)
                // Uses offset only while the service is USING. Otherwise, or when result is null,
                // the second value is the total channel count, e.g. (false, 4) for four channels.
                _reminderStateLiveData.value = if (result?.getServiceState() == CloudNotificationState.USING) {
                    Pair(true, offset)
                } else {
                    Pair(false, channels.size)
                }
                MethodTrace.exit(27531)
            }
        }
        MethodTrace.exit(27771)
    }

    /** enabled false stops the account's SMS and phone reminders (the stop-reminder dialog), keeping the plan. */
    fun saveCloudAccountPushPlan(enabled: Boolean = true) {
        MethodTrace.enter(27786)
        // Without a loaded pushSetting nothing is sent, and only the error message for -1 is
        // shown.
        this@CloudReminderServiceViewModel.pushSetting?.let {
            updateBaseUIState(loadingMessage = "")
            // Both flags are set to enabled while plan, interval and unanswered strategy are
            // copied from the loaded setting.
            CloudAIServiceManagerImpl.updateAccountDimensionPush(viewModelScope, CloudAccountDimensionPushBean(enabled, enabled,
                it.pushPlan, it.pushInterval, it.unansweredStrategy)) { errorCode ->
                MethodTrace.enter(27636)
                if (errorCode == 0) {
                    // On success the screen data is reloaded, which refreshes pushSetting and both
                    // state LiveData and dismisses loading there rather than here.
                    reqGetCloudReminderServiceInfo()
                } else {
                    updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(27636)
            }
        } ?: run {
            updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(-1))
        }
        MethodTrace.exit(27786)
    }

    fun reqActivateCloudReminder() {
        MethodTrace.enter(27791)
        updateBaseUIState(loadingMessage = "")
        // Queries the status of the account name, and the loading state is dismissed in every
        // branch.
        CloudAIServiceManagerImpl.queryMobileStatus(viewModelScope,
            AppState.accountService.getAccountName()) { errorCode ->
            MethodTrace.enter(27658)
            // Only -89113 posts true to successLiveData; 0 just dismisses loading, and any other
            // code also shows its error message.
            when (errorCode) {
                -89113 -> {
                    updateBaseUIState(dismissLoading = true)
                    _successLiveData.value = true
                }
                0 -> {
                    updateBaseUIState(dismissLoading = true)
                }
                else -> {
                    updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
            }
            MethodTrace.exit(27658)
        }
        MethodTrace.exit(27791)
    }

    fun markGuideShown() {
        MethodTrace.enter(27737)
        // Stores true, so shouldShowGuide returns false from then on.
        SPUtils.putBoolean(BaseApplication.getAppContext(), CLOUD_REMINDER_GUIDE, true)
        MethodTrace.exit(27737)
    }

}
