/*
 * Keeps two load-info beans and the setting of the selected device, and sends a load state to the
 * device through OblaVikRepository. applyLoadState shows a loading indicator and passes the
 * requested state with firstLoadInfo; secondLoadInfo is only stored and read back.
 */
package oblavik

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikLoadInfoBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DeviceSettingManagerImpl
import devicesetting.OblaVikRepository
import app.devicesetting.viewmodel.DeviceSettingViewModel

class OblaVikLoadViewModel: DeviceSettingViewModel() {

    /**
     * Looked up once, on first access, so deviceId, streamId and channelId must be set before
     * getDeviceSetting30 or applyLoadState is first called.
     */
    private val cachedDeviceSetting : DeviceForSetting by lazy {
        DeviceSettingManagerImpl.findDeviceForSetting(deviceId,streamId,channelId)
    }

    private var firstLoadInfo = OblaVikLoadInfoBean()
    private var secondLoadInfo = OblaVikLoadInfoBean()

    private val loadState = MutableLiveData<Int>()

    fun getDeviceSetting30(): DeviceForSetting {
        return cachedDeviceSetting
    }

    fun getFirstLoadInfo(): OblaVikLoadInfoBean {
        return firstLoadInfo
    }

    fun setFirstLoadInfo(first:OblaVikLoadInfoBean){
        firstLoadInfo = first
    }

    fun setSecondLoadInfo(second:OblaVikLoadInfoBean){
        secondLoadInfo = second
    }

    fun getSecondLoadInfo(): OblaVikLoadInfoBean {
        return secondLoadInfo
    }

    fun getLoadStateLiveData(): LiveData<Int> {
        return loadState
    }

    fun applyLoadState(loadState:Int){
        updateBaseUIState(loadingMessage = "")
        // The parameter shadows the field, so the callback reaches the LiveData through
        // getLoadState().
        OblaVikRepository.setSolarLoadInfo(viewModelScope, cachedDeviceSetting.cloudDeviceID , loadState, firstLoadInfo) {
            updateBaseUIState(dismissLoading = true)
            // A result of 0 is success, and observers then see 1 rather than the requested state;
            // any other code becomes a toast with the matching network error message.
            if (it == 0){
                getLoadState().value = 1
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(it))
            }
        }
    }

    fun getLoadState(): MutableLiveData<Int> {
        return loadState
    }
}
