/*
 * Manages per-channel message push settings for one device: a push limit, a channel's push switch,
 * and a status sync over several channels. The device's setting is looked up once, on the first
 * getDeviceSetting call, from the inherited deviceId, streamId and channelId, so those must be set
 * before then. Each operation sends a request through SettingMsgDetectionImp with the device's
 * cloud ID and shows loading through updateBaseUIState. On success it updates
 * SettingManagerContext's cached state and posts to a LiveData; on failure it shows a toast built
 * from the network error code.
 */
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
        MethodTrace.enter(108890)
    }

    /**
     * getChannelIds returns this same list instance, so ids added through that reference are the
     * ones syncChannelStatus requests.
     */
    private val channelIds = arrayListOf<Int>()
    /**
     * setChannels replaces this reference with the caller's list without copying it, so the caller
     * and this ViewModel share one list.
     */
    private var channels = arrayListOf<ChannelForSetting>()
    /**
     * Resolved once, using deviceId, streamId and channelId as they are at that moment; later
     * changes to those values are not picked up.
     */
    private val deviceSetting = lazy {
        MethodTrace.enter(108885)
        MethodTrace.enter(108884)
        val setting = DeviceSettingManagerImpl.findDeviceForSetting(deviceId, streamId, channelId)
        MethodTrace.exit(108884)
        MethodTrace.exit(108885)
        setting
    }
    /**
     * cloudUpdated receives true after a sync finishes, while switchResult and pushLimitResult
     * receive the caller's result argument back, so an observer can tell which request succeeded.
     */
    private val cloudUpdated = MutableLiveData<Boolean>()
    private val switchResult = MutableLiveData<Int>()
    private val pushLimitResult = MutableLiveData<Int>()

    init {
        MethodTrace.exit(108890)
    }

    /**
     * Sends the channel's current push-enabled flag, an empty list and the new limit config, and
     * caches the config locally only after the server accepts it.
     */
    fun setPushLimit(result:Int,channelId:Int,limitConfig: CloudMsgPushLimitConfig){
        MethodTrace.enter(108895)
        SettingMsgDetectionImp.setCloudMsgPushLimit(getDeviceSetting().cloudDeviceID,channelId,
            SettingManagerContext.isPushEnabled(channelId), arrayListOf(),limitConfig,object : ResponseCallback<String>{
                override fun onRequest(){
                    MethodTrace.enter(108881)
                    updateBaseUIState(loadingMessage = "")
                    MethodTrace.exit(108881)
                }

                override fun callback(
                    errorCode: Int,
                    res: String,
                    error: String
                ) {
                    MethodTrace.enter(108883)
                    MethodTrace.enter(108882)
                    updateBaseUIState(dismissLoading = true)
                    // Updating SettingManagerContext only on error code 0 keeps the cached limit
                    // matching the server after a failed request.
                    if (errorCode==0){
                        SettingManagerContext.setCloudPushLimitConfig(channelId, limitConfig)
                        // postValue can be called from any thread, so the callback's thread does
                        // not matter here.
                        pushLimitResult.postValue(result)
                    }else{
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                    }
                    MethodTrace.exit(108882)
                    MethodTrace.exit(108883)
                }
            })
        MethodTrace.exit(108895)
    }

    fun syncChannelStatus(showProgress:Boolean){
        MethodTrace.enter(108893)
        // The callback can receive several responses for the listed channel ids, and its own
        // errorCode field carries state between them.
        SettingMsgDetectionImp.loadChannelInfos(viewModelScope,getDeviceSetting().cloudDeviceID,channelIds,streamId,object : DevResponseCallback{
            // Holds the first negative error seen; later errors do not overwrite it, and positive
            // values are never recorded.
            private var errorCode = 0

            override fun onLoading() {
                MethodTrace.enter(108886)
                if (showProgress)
                    updateBaseUIState(loadingMessage = "")
                MethodTrace.exit(108886)
            }

            override fun onResponse(response: DevResponse) {
                MethodTrace.enter(108887)
                // For responses -5, -7, 0: errorCode becomes -5 and stays -5, and at the 0
                // response the loading ends, a toast for -5 is shown and cloudUpdated gets true.
                // Only a response with error 0 finishes the flow.
                if (response.error<0&&errorCode==0)
                    errorCode = response.error
                if (response.error==0){
                    if (showProgress)
                        updateBaseUIState(dismissLoading = true)
                    else
                        setSettingState(false)
                    if(errorCode!=0)
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                    cloudUpdated.postValue(true)
                }
                MethodTrace.exit(108887)
            }
        })
        MethodTrace.exit(108893)
    }

    fun getChannels(): ArrayList<ChannelForSetting> {
        return channels
    }

    fun getChannelIds(): ArrayList<Int> {
        return channelIds
    }

    /**
     * Reading the lazy value here is what triggers the one-time lookup.
     */
    override fun getDeviceSetting(): DeviceForSetting {
        MethodTrace.enter(108892)
        val value = deviceSetting.value
        MethodTrace.exit(108892)
        return value
    }

    fun getCloudUpdatedLive():LiveData<Boolean> = cloudUpdated
    fun getPushLimitLive(): LiveData<Int> = pushLimitResult
    fun getSwitchLive():LiveData<Int> = switchResult

    fun toggleChannel(result:Int,channelId:Int){
        MethodTrace.enter(108894)
        // The requested value is the negation of the channel's currently cached push flag.
        SettingMsgDetectionImp.setIntBoolSwitch(getDeviceSetting().cloudDeviceID,channelId,streamId
            ,!SettingManagerContext.isChannelMsgPush(getDeviceSetting().cloudDeviceID,channelId,streamId),object : DevResponseCallback{
                override fun onLoading() {
                    MethodTrace.enter(108888)
                    updateBaseUIState(loadingMessage = "")
                    MethodTrace.exit(108888)
                }

                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(108889)
                    updateBaseUIState(dismissLoading = true)
                    if(response.error==0){
                        // Re-reads the cached flag and stores its negation, which matches the
                        // value sent as long as nothing changed the cache during the request.
                        SettingManagerContext.setChannelMsgPush(!SettingManagerContext.isChannelMsgPush(getDeviceSetting().cloudDeviceID,channelId,streamId),getDeviceSetting().cloudDeviceID,channelId,streamId)
                        switchResult.postValue(result)
                    }else{
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                    }
                    MethodTrace.exit(108889)
                }

            })
        MethodTrace.exit(108894)
    }

    /**
     * Stores the given list as is; getChannels returns this same reference.
     */
    fun setChannels(channels: ArrayList<ChannelForSetting>) {
        MethodTrace.enter(108891)
        this.channels = channels
        MethodTrace.exit(108891)
    }

}
