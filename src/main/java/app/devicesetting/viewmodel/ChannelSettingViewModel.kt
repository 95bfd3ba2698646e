package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudMsgPushLimitConfig
import devicesetting.DeviceSettingManagerImpl
import devicesetting.DevResponseCallback
import devicesetting.SettingMsgDetectionImp
import java.util.ArrayList
import tracelog.MethodTrace

class ChannelSettingViewModel:DeviceSettingViewModel() {

    init {
        MethodTrace.v(108890)
    }

    private val channelIds = arrayListOf<Int>()
    private var channels = arrayListOf<ChannelForSetting>()
    /**
     * Resolved on first access with the ids current at that moment; later id changes are not seen.
     */
    private val deviceSetting = lazy {
        MethodTrace.v(108885)
        MethodTrace.v(108884)
        val setting = DeviceSettingManagerImpl.findDeviceForSetting(deviceId, streamId, channelId)
        MethodTrace.y(108884)
        MethodTrace.y(108885)
        setting
    }
    private val cloudUpdated = MutableLiveData<Boolean>()
    private val switchResult = MutableLiveData<Int>()
    private val pushLimitResult = MutableLiveData<Int>()

    init {
        MethodTrace.y(108890)
    }

    /**
     * result is passed through to pushLimitResult unchanged so the caller can tell which action
     * finished.
     */
    fun setPushLimit(result:Int,channelId:Int,limitConfig: CloudMsgPushLimitConfig){
        MethodTrace.v(108895)
        // The push-enabled flag is resent as stored, so only the limit config changes. The local
        // config is updated only after the server accepts it.
        SettingMsgDetectionImp.setCloudMsgPushLimit(getDeviceSetting().cloudDeviceID,channelId,
            SettingManagerContext.isPushEnabled(channelId), arrayListOf(),limitConfig,object : ResponseCallback<String>{
                override fun onRequest(){
                    MethodTrace.v(108881)
                    updateBaseUIState(loadingMessage = "")
                    MethodTrace.y(108881)
                }

                override fun callback(
                    errorCode: Int,
                    res: String,
                    error: String
                ) {
                    MethodTrace.v(108883)
                    MethodTrace.v(108882)
                    updateBaseUIState(dismissLoading = true)
                    if (errorCode==0){
                        SettingManagerContext.setCloudPushLimitConfig(channelId, limitConfig)
                        pushLimitResult.postValue(result)
                    }else{
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                    }
                    MethodTrace.y(108882)
                    MethodTrace.y(108883)
                }
            })
        MethodTrace.y(108895)
    }

    fun syncChannelStatus(showProgress:Boolean){
        MethodTrace.v(108893)
        // channelIds is sent as-is; an empty list asks for no channel.
        SettingMsgDetectionImp.loadChannelInfos(viewModelScope,getDeviceSetting().cloudDeviceID,channelIds,streamId,object : DevResponseCallback{
            // Keeps the first negative error across several responses so it can be reported once a
            // success arrives.
            private var errorCode = 0

            override fun onLoading() {
                MethodTrace.v(108886)
                if (showProgress)
                    updateBaseUIState(loadingMessage = "")
                MethodTrace.y(108886)
            }

            override fun onResponse(response: DevResponse) {
                MethodTrace.v(108887)
                // Only the first failure is kept; later errors do not overwrite it.
                if (response.error<0&&errorCode==0)
                    errorCode = response.error
                // The update is posted on every successful response, and a message is shown if any
                // earlier channel failed.
                if (response.error==0){
                    if (showProgress)
                        updateBaseUIState(dismissLoading = true)
                    else
                        setSettingState(false)
                    if(errorCode!=0)
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                    cloudUpdated.postValue(true)
                }
                MethodTrace.y(108887)
            }
        })
        MethodTrace.y(108893)
    }

    fun getChannels(): ArrayList<ChannelForSetting> {
        return channels
    }

    fun getChannelIds(): ArrayList<Int> {
        return channelIds
    }

    override fun getDeviceSetting(): DeviceForSetting {
        MethodTrace.v(108892)
        val value = deviceSetting.value
        MethodTrace.y(108892)
        return value
    }

    fun getCloudUpdatedLive():LiveData<Boolean> = cloudUpdated
    fun getPushLimitLive(): LiveData<Int> = pushLimitResult
    fun getSwitchLive():LiveData<Int> = switchResult

    fun toggleChannel(result:Int,channelId:Int){
        MethodTrace.v(108894)
        SettingMsgDetectionImp.setIntBoolSwitch(getDeviceSetting().cloudDeviceID,channelId,streamId
            ,!SettingManagerContext.isChannelMsgPush(getDeviceSetting().cloudDeviceID,channelId,streamId),object : DevResponseCallback{
                override fun onLoading() {
                    MethodTrace.v(108888)
                    updateBaseUIState(loadingMessage = "")
                    MethodTrace.y(108888)
                }

                override fun onResponse(response: DevResponse) {
                    MethodTrace.v(108889)
                    updateBaseUIState(dismissLoading = true)
                    if(response.error==0){
                        // Reads the flag again after success and stores its inverse, matching what
                        // was sent, provided nothing else changed it while the request was
                        // running.
                        SettingManagerContext.setChannelMsgPush(!SettingManagerContext.isChannelMsgPush(getDeviceSetting().cloudDeviceID,channelId,streamId),getDeviceSetting().cloudDeviceID,channelId,streamId)
                        switchResult.postValue(result)
                    }else{
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                    }
                    MethodTrace.y(108889)
                }

            })
        MethodTrace.y(108894)
    }

    fun setChannels(channels: ArrayList<ChannelForSetting>) {
        MethodTrace.v(108891)
        // Keeps a reference to the caller's list, not a copy, so later changes to it are seen
        // here.
        this.channels = channels
        MethodTrace.y(108891)
    }

}
