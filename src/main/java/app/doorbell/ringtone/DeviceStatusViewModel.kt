/*
 * Reads feature flags of one doorbell and sends a request that switches a doorbell option on or
 * off, optionally with a language. The device setting is looked up once, lazily, by deviceId,
 * streamId and channelId, and every support check reads that same object. requestDeviceStatus
 * shows loading and sends the request. On success it saves the flag and language to
 * SettingManagerContext and publishes requestSuccess and an online status, and on failure it shows
 * the error and publishes false.
 */
package app.doorbell.ringtone

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.devicesetting.viewmodel.DeviceSettingViewModel
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SuccessResponseBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DeviceSettingManagerImpl
import devicesetting.DoorbellSettingProvider
import app.devicehelper.AppUtils
import tracelog.MethodTrace

class DeviceStatusViewModel: DeviceSettingViewModel() {

    private val requestSuccess = MutableLiveData<Boolean>()
    private val onlineStatus = MutableLiveData<Boolean>()

    /**
     * Kotlin lazy runs this lookup only on first access, and later calls reuse that result.
     */
    private val deviceSettingLazy = lazy {
        MethodTrace.enter(105112)
        val dev = DeviceSettingManagerImpl.findDeviceForSetting(deviceId, streamId, channelId)
        MethodTrace.exit(105112)
        dev
    }

    fun getDeviceForSetting(): DeviceForSetting {
        MethodTrace.enter(105117)
        val dev = deviceSettingLazy.value
        MethodTrace.exit(105117)
        return dev
    }

    fun getCachedDevId(): String {
        MethodTrace.enter(105122)
        // Returns the pending system language kept in SettingManagerContext, or an empty string
        // when none is set.
        val value = SettingManagerContext.getPendingSystemLanguage() ?: ""
        MethodTrace.exit(105122)
        return value
    }

    fun getOnlineStatus(): LiveData<Boolean> = onlineStatus

    fun getRequestSuccess(): LiveData<Boolean> = requestSuccess

    fun isLocalSettingEnabled(): Boolean {
        MethodTrace.enter(105118)
        // Reports the motion alarm flag that requestDeviceStatus saves after a successful request.
        val enabled = SettingManagerContext.isMotionAlarmEnabled()
        MethodTrace.exit(105118)
        return enabled
    }

    fun isSupportExposeFaceEnhance(): Boolean {
        MethodTrace.enter(105119)
        val support = getDeviceForSetting().isSupportExposeOptimizeFaceEnhanceType()
        MethodTrace.exit(105119)
        return support
    }

    fun isSupportExposeHdr(): Boolean {
        MethodTrace.enter(105120)
        val support = getDeviceForSetting().isSupportExposeOptimizeHDRType()
        MethodTrace.exit(105120)
        return support
    }

    fun isSupportSmartFaceExposeLevel2(): Boolean {
        MethodTrace.enter(105121)
        val support = getDeviceForSetting().isSupportSmartFaceExposeLevel()
        MethodTrace.exit(105121)
        return support
    }

    fun requestDeviceStatus(isEnable: Boolean, language: String? = null) {
        MethodTrace.enter(105123)
        // An empty message shows the loading state, which the response handler dismisses first.
        updateBaseUIState("")
        DoorbellSettingProvider.devReqSetDoorbellOption(
            viewModelScope,
            getDeviceForSetting().cloudDeviceID,
            channelId,
            streamId,
            isEnable,
            language,
        ) {
            MethodTrace.enter(105115)
            MethodTrace.enter(105114)
            updateBaseUIState(dismissLoading = true)
            if (it.error == 0) {
                SettingManagerContext.setMotionAlarmEnabled(isEnable)
                // A null language leaves the stored pending language unchanged.
                language?.apply {
                    SettingManagerContext.setPendingSystemLanguage(language)
                }
                // requestSuccess is published before onlineStatus, so an observer reacting to it
                // still sees the previous online value.
                requestSuccess.value = true

                val result =
                    TPGson.fromJson(
                        it.data,
                        SuccessResponseBean::class.java
                    )

                // Treat the device as online when the response carries no online flag
                val online = result?.result?.online?.run { this } ?: true
                // The published value comes from AppUtils.isDryDoorbellWakeUp, which also gets
                // shadow support and subType; for example, data with no online field passes true
                // as the first argument.
                onlineStatus.value = AppUtils.isDryDoorbellWakeUp(online, getDeviceForSetting().isSupportShadow(), getDeviceForSetting().subType)

            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(it.error))
                requestSuccess.value = false
            }
            MethodTrace.exit(105114)
            MethodTrace.exit(105115)
        }
        MethodTrace.exit(105123)
    }
}
