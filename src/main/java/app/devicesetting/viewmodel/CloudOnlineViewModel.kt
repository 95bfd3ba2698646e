/*
 * Toggles the smart-box online flag held in SettingManagerContext by sending a detection-switch
 * request, then publishes that flag and a derived online state through two LiveData streams.
 * toggleCloudEnabled sends the negation of the current flag. On success it flips the shared flag,
 * calls refreshCloudEnabled and computes the online value from the response. On failure it only
 * shows a toast through the base UI state. Observers of the cloud-enabled stream see no value
 * until refreshCloudEnabled has run at least once.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SuccessResponseBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import app.devicehelper.AppUtils
import devicesetting.ResponseCallback
import devicesetting.SettingMsgDetectionImp
import tracelog.MethodTrace

class CloudOnlineViewModel : DeviceSettingViewModel() {
    private val cloudEnabledLiveData = MutableLiveData<Boolean>()
    /**
     * Starts as false, while the cloud-enabled stream starts with no value at all.
     */
    private val onlineLiveData = MutableLiveData(false)

    fun getCloudEnabledLiveData(): LiveData<Boolean> {
        return cloudEnabledLiveData
    }

    fun getOnlineLiveData(): LiveData<Boolean> {
        return onlineLiveData
    }

    fun toggleCloudEnabled() {
        MethodTrace.enter(109141)
        val settingDevice: DeviceForSetting = getDeviceSetting()
        // The value sent is the negation of the flag as read at send time; the shared flag itself
        // changes only after success in onResponse.
        SettingMsgDetectionImp.devReqSetDetectionSwitch(
            viewModelScope,
            settingDevice.cloudDeviceID,
            -1,
            streamId,
            21,
            !SettingManagerContext.instance.isSmartBoxOnline(),
            callback = object : ResponseCallback {
                override fun onLoading() {
                    MethodTrace.enter(109137)
                    updateBaseUIState("")
                    MethodTrace.exit(109137)
                }

                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(109138)
                    updateBaseUIState(dismissLoading = true)
                    // Only negative codes count as failure; zero and positive codes take the
                    // success branch.
                    if (response.error < 0) {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                    } else {
                        // Flips the shared flag again at response time instead of storing the
                        // value that was sent, then republishes it through refreshCloudEnabled.
                        SettingManagerContext.instance.setSmartBoxOnline(!SettingManagerContext.instance.isSmartBoxOnline())
                        refreshCloudEnabled()
                        val successResponseBean =
                            TPGson.fromJson(response.data, SuccessResponseBean::class.java)
                        // Defaults to true when the parsed bean, its result or its online field is
                        // null, so a response with no online data counts as online.
                        var online = true
                        if (successResponseBean != null && successResponseBean.result != null && successResponseBean.result!!.online != null) {
                            online = successResponseBean.result!!.online!!
                        }
                        // Publishes the result of AppUtils.isDryDoorbellWakeUp, which combines
                        // online with shadow support and subtype, not the raw online value.
                        onlineLiveData.value = AppUtils.isDryDoorbellWakeUp(
                            online,
                            settingDevice.isSupportShadow(),
                            settingDevice.subType
                        )
                    }
                    MethodTrace.exit(109138)
                }
            })
        MethodTrace.exit(109141)
    }

    /**
     * Uses LiveData.value, so it must run on the main thread; the toggle callback calls it after a
     * successful response.
     */
    fun refreshCloudEnabled() {
        MethodTrace.enter(109140)
        cloudEnabledLiveData.value = SettingManagerContext.instance.isSmartBoxOnline()
        MethodTrace.exit(109140)
    }
}
