/*
 * Manages a doorbell's third-party call settings and keeps SettingManagerContext and the observed
 * LiveData in step. `loadThirdCallConfigState` and `setWechatCallEnabled` store the calling flag
 * through `saveCallEnabled`. When that flag is true, they chain into `fetchThirdCallConfig`, which
 * stores the call mode and alias through `saveWechatCall`. `setThirdCallEnabled` compares against
 * the stored cloud push flag and only then calls `modifyThirdCallConfig`. The loading indicator
 * started by a chained request is dismissed only by the last callback in the chain.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.res.StringRes
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DoorbellWechatCallBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MiniProgramInfoBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DoorbellSettingProvider

class ThirdCallViewModel : BaseViewModel() {
    /**
     * The device is looked up once, on first use, by device, stream and channel IDs.
     */
    private val device = lazy { repository.findDeviceForSetting(deviceId, streamId, channelId) }
    fun getDevice(): DeviceForSetting = device.value
    private val callEnabled = MutableLiveData<Boolean>()
    private val doorbellWechatCall = MutableLiveData<DoorbellWechatCallBean>()
    private val thirdCallState = MutableLiveData<Boolean>()
    private val miniProgramInfo = MutableLiveData<MiniProgramInfoBean>()
    fun getMiniProgramInfo():LiveData<MiniProgramInfoBean> {
        return miniProgramInfo
    }
    fun getCallEnabled():LiveData<Boolean> {
        return callEnabled
    }
    fun getThirdCallState(): LiveData<Boolean> = thirdCallState
    fun getDoorbellWechatCall():LiveData<DoorbellWechatCallBean> {
        return doorbellWechatCall
    }

    fun loadWechatCall() {
        updateBaseUIState(loadingMessage = "")
        // On success the loading indicator stays up after the toast, and `fetchThirdCallConfig`
        // dismisses it. On failure it is dismissed here.
        DoorbellSettingProvider.getThirdCallStatus(viewModelScope,getDevice().cloudDeviceID,channelId) {
            errorCode: Int ->
            if (errorCode == 0) {
                updateBaseUIState(toastMessage = BaseApplication.getInstance().getString(StringRes.setting_success))
                this.fetchThirdCallConfig()
            } else {
                updateBaseUIState(dismissLoading = true, toastMessage = BaseApplication.getInstance().getString(StringRes.setting_failed))
            }
        }
    }
    fun loadMiniProgramInfo() {
        updateBaseUIState(loadingMessage = "")
        DoorbellSettingProvider.getMiniProgramInfo(viewModelScope){
                errorCode, data ->
                updateBaseUIState(dismissLoading = true)
                if(errorCode == 0){
                    // A success with null data leaves `miniProgramInfo` unchanged and shows no
                    // toast.
                    data?.let {
                        miniProgramInfo.value = data
                    }
                }else{
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
        }
    }
    fun loadThirdCallConfigState() {
        // Loading starts in `onRequest`. It is dismissed here only when the feature is unsupported
        // or the request fails; otherwise `fetchThirdCallConfig` dismisses it.
        DoorbellSettingProvider.devReqIsSupported(viewModelScope,device.value!!.cloudDeviceID, channelId,object :
            ResponseCallback<Boolean> {
            override fun onRequest() {
                updateBaseUIState(loadingMessage = "")
            }

            override fun callback(errorCode: Int, data: Boolean, error: String) {
                if (errorCode == 0) {
                    this@ThirdCallViewModel.saveCallEnabled(data)
                    if (data) {
                        this@ThirdCallViewModel.fetchThirdCallConfig()
                    } else {
                        updateBaseUIState(dismissLoading = true)
                    }
                } else {
                    updateBaseUIState(dismissLoading = true, toastMessage = error)
                }
            }
        })
    }
    fun fetchThirdCallConfig() {
        DoorbellSettingProvider.getThirdCallConfig(viewModelScope,device.value!!.cloudDeviceID, channelId, device.value!!.getType()) { errorCode, config ->
            updateBaseUIState(dismissLoading = true)
            if(errorCode == 0){
                // Only call mode 1 counts as on, so any other or missing mode counts as off. A
                // missing alias becomes an empty string.
                this@ThirdCallViewModel.saveWechatCall(config?.callMode != null && config.callMode == 1,config?.alias?:"")
            }else{
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
            }
        }
    }
    fun setThirdCallEnabled(on:Boolean){
        // No request and no loading happen when the stored flag already matches. For example, `on`
        // = true with the flag already true does nothing.
        if (SettingManagerContext.isCloudPushEnabled() != on) {
            this.modifyThirdCallConfig(on)
        }
    }
    fun setWechatCallEnabled(enabled: Boolean) {
        // The callback follows the same pattern as `loadThirdCallConfigState`: store the flag,
        // then fetch the config only when enabled.
        DoorbellSettingProvider.devReqSetFaceComparison(viewModelScope,device.value!!.cloudDeviceID,channelId,enabled,object : ResponseCallback<Unit>{
            override fun onRequest() {
                updateBaseUIState(loadingMessage = "")
            }

            override fun callback(errorCode: Int, res: Unit, error: String) {
                if(errorCode==0){
                    this@ThirdCallViewModel.saveCallEnabled(enabled)
                    if(enabled){
                        fetchThirdCallConfig()
                    }else{
                        updateBaseUIState(dismissLoading = true)
                    }
                }else{
                    updateBaseUIState(dismissLoading = true, toastMessage = error)
                }
            }
        })
    }
    fun modifyThirdCallConfig(enabled:Boolean) {
        updateBaseUIState(loadingMessage = "")
        // The enabled state is sent as 1 or 0, together with the device type.
        DoorbellSettingProvider.modifyThirdCallConfig(viewModelScope,device.value!!.cloudDeviceID,channelId,if (enabled) 1 else 0,device.value!!.getType()){
            errorCode, res ->
            updateBaseUIState(dismissLoading = true)
            when(errorCode){
                0 -> this@ThirdCallViewModel.saveWechatCall(enabled,res?.alias?:"")
                // this code is reported through thirdCallState instead of an error message
                TPNetworkContext.ERROR_CODE_NOT_BOUND_RECEIVER -> {
                    // `thirdCallState` is only ever set to true, here, and the stored cloud push
                    // flag is left unchanged.
                    thirdCallState.value =  true
                }
                else -> {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
            }
        }
    }
    fun saveCallEnabled(on:Boolean) {
        // The stored flag and the observed value are written together, so both hold the same
        // answer.
        SettingManagerContext.setDoorbellCalling(on)
        callEnabled.value = on
    }
    fun saveWechatCall(on:Boolean,alias:String) {
        // `setThirdCallEnabled` compares against this flag, so saving it here prevents repeat
        // modify requests for the same value.
        SettingManagerContext.setCloudPushEnabled(on)
        doorbellWechatCall.value = DoorbellWechatCallBean(on,alias)
    }
}
