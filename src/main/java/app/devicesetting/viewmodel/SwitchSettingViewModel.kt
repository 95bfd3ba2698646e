/*
 * Reads and writes a device's pet recognition switch through `PetDetectionImp` in
 * `viewModelScope`. Each call shows loading and dismisses it in the callback. `switchState`
 * changes only when `errorCode` is 0; any other code shows a toast with its error message. The
 * device is resolved once, on first use.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.PetDetectionImp

class SwitchSettingViewModel : BaseViewModel() {
    /**
     * The device is looked up lazily, then reused by every later call.
     */
    private val device = lazy { getDeviceSetting() }
    private val switchState = MutableLiveData<Boolean>()
    fun getDevice(): DeviceForSetting = device.value
    fun getSwitchState():LiveData<Boolean> {
        return switchState
    }

    fun refreshSwitch() {
        updateBaseUIState(loadingMessage = "")
        PetDetectionImp.getPetRecognition(viewModelScope,getDevice().devID,channelId, streamId) { errorCode: Int, enabled: Boolean ->
                updateBaseUIState(dismissLoading = true)
                if(errorCode == 0){
                    switchState.value = enabled
                }else{
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
        }
    }
    fun updateSwitch(on:Boolean) {
        updateBaseUIState(loadingMessage = "")
        PetDetectionImp.setPetRecognition(viewModelScope,
            getDevice().devID, channelId, streamId, on) { errorCode: Int ->
                    updateBaseUIState(dismissLoading = true)
                    if(errorCode == 0){
                        // On success the requested value is stored directly, without reading the
                        // switch back from the device.
                        switchState.value = on
                    }else{
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                    }
            }
    }
}
