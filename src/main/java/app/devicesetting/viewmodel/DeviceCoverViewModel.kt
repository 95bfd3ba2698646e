/*
 * Sends an image switch value for the loaded device and reports the outcome, plus a derived device
 * status, through LiveData. refreshDevice must run first, because saveSettingValue does nothing
 * while no device is loaded.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.devicehelper.AppUtils
import app.res.LampSettingHelper
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SuccessResponseBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.SettingMsgDetectionImp

class DeviceCoverViewModel : BaseViewModel() {
    private val saveSuccess = MutableLiveData<Boolean>()
    private val deviceStatus = MutableLiveData<Boolean>()
    private var deviceForSetting: DeviceForSetting? = null

    fun saveSettingValue(value: Int) {
        deviceForSetting?.apply {
            updateLoadingStatus("")
            SettingMsgDetectionImp.setImageSwitch(viewModelScope, this.devID, channelId, streamId, value) { errorCode: Int?, responseData: String? ->
                updateLoadingStatus(dismissLoading = true)
                // The lamp info is stored locally only after the device accepts the value. A null
                // error code is treated as failure and shown as the message for -1.
                if (errorCode == 0) {
                    LampSettingHelper.saveLampInfoFields(channelId, switchMode = value)
                    saveSuccess.postValue(true)
                    updateDeviceStatus(responseData ?: "")
                } else {
                    saveSuccess.postValue(false)
                    updateLoadingStatus(toastTip = TPNetworkContext.getErrorMessage(errorCode ?: -1))
                }

            }
        }
    }

    fun getSaveSuccess(): LiveData<Boolean> = saveSuccess

    fun getDeviceStatus(): LiveData<Boolean> = deviceStatus

    private fun updateDeviceStatus(data: String) {
        deviceForSetting?.apply {
            // If parsing yields null, or any field in the chain is null, the device is taken as
            // online.
            val result = TPGson.fromJson(data, SuccessResponseBean::class.java)?.result?.online ?: true
            deviceStatus.postValue(AppUtils.isDryDoorbellWakeUp(result, isSupportShadow(), subType))
        }
    }

    fun refreshDevice() {
        deviceForSetting = getDeviceSetting()
    }

}
