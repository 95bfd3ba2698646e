/*
 * Reads and toggles which event types light up the display, using the display config held in
 * SettingManagerContext. toggleLightUpEvent builds a new list with the type added or removed,
 * sends it to the device, and on success publishes the config's list through lightUpList; failures
 * report the network error message.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DevResponseCallback
import devicesetting.DeviceSettingManagerImpl
import devicesetting.SettingDisplayDevManagerImp

class LightUpEventViewModel : BaseViewModel() {

    private val lightUpList = MutableLiveData<ArrayList<String>>()

    private val deviceSetting = lazy {
        DeviceSettingManagerImpl.findDeviceForSetting(deviceId, streamId, channelId)
    }

    fun getDeviceForSetting(): DeviceForSetting = deviceSetting.value

    fun getLightUpList(): LiveData<ArrayList<String>> = lightUpList

    fun isLightUpEnabled(type: String): Boolean {
        val info = SettingManagerContext.ipcDisplayConfig
        val lightUpEventList = info?.lightUpEventList
        // A missing config or a missing list both count as disabled.
        return if (info == null || lightUpEventList == null) {
            false
        } else {
            lightUpEventList.contains(type)
        }
    }

    fun toggleLightUpEvent(type: String) {
        // A copy is edited so the stored config list is not changed before the device answers.
        val result = ArrayList<String>()
        result.addAll(SettingManagerContext.ipcDisplayConfig?.lightUpEventList ?: ArrayList())
        if (isLightUpEnabled(type)){
            result.remove(type)
        }else{
            result.add(type)
        }
        SettingDisplayDevManagerImp.setLightUpEvents(viewModelScope, getDeviceForSetting().devID, streamId,
            result, object : DevResponseCallback {
                override fun onLoading() {
                    updateLoadingStatus("")
                }
                override fun onResponse(response: DevResponse) {
                    updateLoadingStatus(isFinished = true)
                    if (response.error == 0) {
                        // Publishes the list read from the config after the response, not the
                        // locally built result.
                        lightUpList.setValue(SettingManagerContext.ipcDisplayConfig?.lightUpEventList)
                    } else
                        updateLoadingStatus(errorMsg = TPNetworkContext.getErrorMessage(response.error))
                }
            }
        )
    }

    companion object
}
