/*
 * Backs a page of storage recording-time estimates. It formats four fixed estimates, runs a
 * shop-link request, and requests the device's storage info, reporting each outcome through
 * LiveData and the base UI state. Each network call pairs updateBaseUIState("") at its start with
 * updateBaseUIState(dismissLoading = true) in its callback, and errors become toast messages. The
 * shop request carries a name that onCleared passes to onEventNames when the ViewModel is cleared.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.velnodor.hasLifetimeAllowedDevice
import app.res.ServiceLocator
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DevResponseCallback
import devicesetting.DeviceSettingManagerImpl
import tracelog.MethodTrace

class SdCardRecordTimeViewModel : DeviceSettingViewModel() {

    /**
     * The mutable LiveData stay private; observers get the read-only views below.
     */
    private val _estimateResult = MutableLiveData<String>()
    val estimateResult: LiveData<String>
        get() = _estimateResult
    private val _purchaseSuccess = MutableLiveData<Boolean>()
    val purchaseSuccess: LiveData<Boolean>
        get() = _purchaseSuccess

    // 预估时长数据
     var estimateLevel1 = "-"
        private set

     var estimateLevel2 = "-"
        private set

     var estimateLevel3 = "-"
        private set

     var estimateLevel4 = "-"
        private set



    /**
     * 功能入口是否可用.
     */
    fun isFeatureEnabled(): Boolean {
        MethodTrace.enter(109978)
        // A null flow card info for the device makes this return false.
        val service = ServiceLocator.getServiceService().getFlowCardInfo(getDeviceSetting().cloudDeviceID)
        val z = service?.hasLifetimeAllowedDevice(true) == true
        MethodTrace.exit(109978)
        return z
    }

    fun initEstimates() {
        MethodTrace.enter(109986)
        // Until initEstimates runs, each level reads as "-". The four inputs are fixed and
        // increase from level 1 to level 4.
        estimateLevel1 = SettingUtil.formatRecordingDuration(230686720f)
        estimateLevel2 = SettingUtil.formatRecordingDuration(478150656f)
        estimateLevel3 = SettingUtil.formatRecordingDuration(981467136f)
        estimateLevel4 = SettingUtil.formatRecordingDuration(1979711488f)
        MethodTrace.exit(109986)
    }

    fun loadEstimateResult() {
        MethodTrace.enter(109984)
        DeviceSettingManagerImpl.reqGetThirdPartyShopLink(
            intArrayOf(0), object : ResponseCallback<String> {
            override fun onRequest() {
                MethodTrace.enter(109972)
                updateBaseUIState("")
                MethodTrace.exit(109972)
            }

            override fun callback(errorCode: Int, res: String, error: String) {
                MethodTrace.enter(109973)
                updateBaseUIState(dismissLoading = true)
                if (errorCode == 0) {
                    _estimateResult.value = res
                } else {
                    // Errors here use the two-argument getErrorMessage, while purchaseCdCard uses
                    // the one-argument form.
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode, 4))
                }
                MethodTrace.exit(109973)
            }
        },
            "SettingSdCardRecordTimeEstimateViewModel" + "req_buy_cd_card"
        )
        MethodTrace.exit(109984)
    }

    /**
     * Loads the device's storage (requestStorageInfo), which the estimate page waits on; only a response error of 0 sets
     * purchaseSuccess to true.
     */
    fun purchaseCdCard() {
        MethodTrace.enter(109985)
        repository.requestStorageInfo(
            viewModelScope,
            getDeviceSetting().cloudDeviceID,
            streamId,
            channelId,
            object : DevResponseCallback {
                // Loading is dismissed before the outcome is checked, so it ends on both success
                // and error; purchaseSuccess is only ever set to true, never false.
                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(109976)
                    updateBaseUIState(dismissLoading = true)
                    if (response.error == 0) {
                        _purchaseSuccess.value = true
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(
                            response.error
                        ))
                    }
                    MethodTrace.exit(109976)
                }

                override fun onLoading() {
                    MethodTrace.enter(109975)
                    updateBaseUIState("")
                    MethodTrace.exit(109975)
                }
            })
        MethodTrace.exit(109985)
    }

    override fun onCleared() {
        MethodTrace.enter(109983)
        // super.onCleared runs before the request name is handed to onEventNames.
        super.onCleared()
        DeviceSettingManagerImpl.onEventNames(listOf("SettingSdCardRecordTimeEstimateViewModel" + "req_buy_cd_card"))
        MethodTrace.exit(109983)
    }

    companion object {

    }
}
