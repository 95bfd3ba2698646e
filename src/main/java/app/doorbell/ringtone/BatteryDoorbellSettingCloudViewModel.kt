/*
 * Backs a battery doorbell's cloud setting screen: setCloudEnabled and refreshOnlineStatus each
 * send a request through DoorbellSettingProvider in viewModelScope and report back through two
 * LiveData values. Each one brackets its request with updateBaseUIState and dismisses loading in
 * the callback, then either raises cloudSuccess or shows a toast for the error code. Only
 * setCloudEnabled parses the reply into cloudEnabled.
 */
package app.doorbell.ringtone

import app.devicehelper.AppUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.devicesetting.viewmodel.DeviceSettingViewModel
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SuccessResponseBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DoorbellSettingProvider
import tracelog.MethodTrace

class BatteryDoorbellSettingCloudViewModel : DeviceSettingViewModel() {
    private val cloudSuccess = MutableLiveData<Boolean>()
    private val cloudEnabled = MutableLiveData<Boolean>()

    fun checkPirSupported(): Boolean {
        MethodTrace.enter(105232)
        // Missing detection info gives false: the safe call yields null, and null == true is
        // false.
        val isSupportPir = SettingManagerContext.getDetectionInfo(channelId)?.isSupportPirDet == true
        MethodTrace.exit(105232)
        return isSupportPir
    }

    fun getCloudEnabledLiveData() : LiveData<Boolean> {
        return cloudEnabled
    }

    fun getCloudSuccessLiveData() : LiveData<Boolean> {
        return cloudSuccess
    }

    private fun parseOnlineResult(data: String): Boolean {
        MethodTrace.enter(105235)
        val deviceSetting = getDeviceSetting()
        val result = TPGson.fromJson(data, SuccessResponseBean::class.java)
        // A reply with no result or no online field counts as online, so a null result yields
        // online = true. AppUtils then decides the returned value using shadow support and
        // subType.
        val online = (result?.result?.online?:true)
        val isDryDoorbellOn = AppUtils.isDryDoorbellWakeUp(online, deviceSetting.isSupportShadow(), deviceSetting.subType)
        MethodTrace.exit(105235)
        return isDryDoorbellOn
    }

    fun setCloudEnabled() {
        MethodTrace.enter(105234)
        updateBaseUIState("")
        DoorbellSettingProvider.setVoiceMessage(viewModelScope, getDeviceSetting().cloudDeviceID, -1, streamId, !SettingManagerContext.isDoorbellLinked) {
            MethodTrace.enter(105228)
            MethodTrace.enter(105227)
            updateBaseUIState(dismissLoading = true)
            if (it.error == 0) {
                // cloudSuccess is set before cloudEnabled, so its observers run before the new
                // cloudEnabled value is published.
                cloudSuccess.value = true
                cloudEnabled.value = parseOnlineResult(it.data)
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(it.error))
            }
            MethodTrace.exit(105227)
            MethodTrace.exit(105228)
        }
        MethodTrace.exit(105234)
    }

    fun refreshOnlineStatus() {
        MethodTrace.enter(105233)
        updateBaseUIState("")
        DoorbellSettingProvider.fetchVoiceMessage(viewModelScope, getDeviceSetting().cloudDeviceID, -1, streamId) {
            MethodTrace.enter(105230)
            MethodTrace.enter(105229)
            updateBaseUIState(dismissLoading = true)
            // This callback gets only an error code with no body to parse, so cloudEnabled keeps
            // its last value.
            if (it == 0) {
                cloudSuccess.value = true
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(it))
            }
            MethodTrace.exit(105229)
            MethodTrace.exit(105230)
        }
        MethodTrace.exit(105233)
    }
}
