/*
 * Applies an image scene, with an optional brightness and contrast value, to one channel of a
 * device and reports each part's outcome. loadDeviceSetting must run first to cache the device;
 * until then setLampScene shows loading but sends nothing. On success each supplied value is saved
 * through LampSettingHelper and its LiveData gets true, then the response body decides
 * shadowState. On failure both results get false and a toast shows the error message.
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
import tracelog.MethodTrace

class LampSettingViewModel2:DeviceSettingViewModel() {

    init {
        MethodTrace.enter(109660)
    }

    /**
     * setting1Result follows the brightness value and setting2Result the contrast value.
     */
    private val setting1Result = MutableLiveData<Boolean>()
    private val setting2Result = MutableLiveData<Boolean>()
    private val shadowState = MutableLiveData<Boolean>()

    init {
        MethodTrace.exit(109660)
    }

    /**
     * Null until loadDeviceSetting copies the parent's getDeviceSetting result here.
     */
    private var deviceSetting:DeviceForSetting? = null

    fun setLampScene(
        scene:Int,
        brightness: Int?=null,
        contrast:Int?=null
    ) {
        MethodTrace.enter(109662)
        updateBaseUIState(loadingMessage = "")
        deviceSetting?.let {
            SettingMsgDetectionImp.setImageCommon(viewModelScope,it.devID,channelId,streamId,scene,brightness,contrast,{errorCode,responseData->
                MethodTrace.enter(109659)
                MethodTrace.enter(109658)
                updateBaseUIState(dismissLoading = true)
                if (errorCode==0){
                    val bean = LampSettingHelper.getLampInfoBean(channelId)
                    // Only non-null values are saved and reported: brightness=1 with contrast=null
                    // posts true to setting1Result alone.
                    brightness?.let {
                        // brightness is stored as preventInfraredOverexposure and contrast as
                        // preventInfraredOverexposureLevel for the chosen scene.
                        LampSettingHelper.saveImageSceneParams(channelId,scene,bean.getImageScene(scene),preventInfraredOverexposure = brightness)
                        setting1Result.postValue(true)
                    }
                    contrast?.let {
                        LampSettingHelper.saveImageSceneParams(channelId,scene,bean.getImageScene(scene),preventInfraredOverexposureLevel = contrast)
                        setting2Result.postValue(true)
                    }
                    updateShadowState(responseData)
                }else{
                    setting1Result.postValue(false)
                    setting2Result.postValue(false)
                    // A null error code is looked up as -1.
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode ?: -1))
                }
                MethodTrace.exit(109658)
                MethodTrace.exit(109659)
            })
        }
        MethodTrace.exit(109662)
    }

    fun getShadowState() : LiveData<Boolean> = shadowState
    fun getSetting2Result() : LiveData<Boolean> = setting2Result
    fun getSetting1Result() : LiveData<Boolean> = setting1Result

    private fun updateShadowState(result:String?){
        MethodTrace.enter(109664)
        deviceSetting?.let {
            // Safe calls on the parsed bean let a missing result or online field fall back to
            // true.
            val bean = TPGson.fromJson(result,SuccessResponseBean::class.java)
            // a response without an online flag counts as online
            val isOnline = bean?.result?.online?:true
            shadowState.postValue(
                AppUtils.isDryDoorbellWakeUp(
                    isOnline,
                    it.isSupportShadow(),
                    it.subType))
        }
        MethodTrace.exit(109664)
    }

    /**
     * Must be called before setLampScene or updateShadowState can do any work.
     */
    fun loadDeviceSetting(){
        MethodTrace.enter(109661)
        deviceSetting = getDeviceSetting()
        MethodTrace.exit(109661)
    }

}
