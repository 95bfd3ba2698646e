/*
 * Backs a load settings screen by reading load capabilities and names for one device channel, and
 * sending save and load-selection requests through OblaVikRepository. Every request is tagged with
 * TAG, and the callback reports results back through LiveData and updateBaseUIState. Device data
 * is looked up again on each call rather than cached. When the view model is cleared, the same TAG
 * is passed back to the repository.
 */
package oblavik

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.devicesetting.viewmodel.DeviceSettingViewModel
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DevResponseCallback
import devicesetting.DeviceSettingManagerImpl
import devicesetting.OblaVikRepository
import org.json.JSONObject

class OblaVikLoadSettingViewModel : DeviceSettingViewModel() {
    companion object{
        private val TAG = OblaVikLoadSettingViewModel::class.java.simpleName
    }
    /**
     * Starts at -1 and changes only after a successful chart-point response in selectLoadIndex.
     */
    private val selectedLoadIndex = MutableLiveData(-1)

    fun getDeviceSetting31(): DeviceForSetting {
        // Every getter below calls this, so each one reads the device entry for the current
        // deviceId, streamId and channelId at the moment it is called.
        return DeviceSettingManagerImpl.findDeviceForSetting(deviceId, streamId, channelId);
    }

    fun getIndependentLoadNum(): Int {
        // Returns 0 when the device reports no OblaVik capability.
        return getDeviceSetting31().getOblaVikCapability()?.loadIndependentControlNum ?: 0
    }

    fun isSupportLoadName2(): Boolean {
        return getDeviceSetting31().getOblaVikCapability()?.isSupportLoadName == true
    }

    fun getLoadName(i: Int): String? {
        val loadConfigs = OblaVikRepository.supplyTimePlans
        // The index is 1-based. For example, i = 1 reads element 0, and i = 0 or any i past the
        // list's end gives null.
        return loadConfigs.getOrNull(i - 1)?.loadName
    }

    fun getLoadRemark(i: Int): String {
        // The key combines the device ID, channelId and load index. An empty or missing stored
        // remark falls back to the plan's load name, and then to an empty string.
        return SPUtils.getString(BaseApplication.instance, String.format("deviceId%s_channel%d_loadIndex%d_load_remark", getDeviceSetting31().getDeviceID(), channelId, i),"").ifEmpty {
            getLoadName(i) ?: ""
        }
    }

    fun getSelectedLoadIndex(): LiveData<Int> = selectedLoadIndex
    private val saveSuccess = MutableLiveData<Boolean>(false)
    fun getSaveSuccess(): LiveData<Boolean> = saveSuccess
    private val loading = MutableLiveData(true)
    fun getLoading(): LiveData<Boolean> = loading
    fun getSupportSetLoadTimeChn2(): ArrayList<Int>{
        // Returns an empty list both when the capability is unsupported and when it is null.
        return if (getDeviceSetting31().isSupportOblaVikCapability()) {
            getDeviceSetting31().getOblaVikCapability()?.supportSetLoadTimeChn ?: arrayListOf()
        } else {
            arrayListOf()
        }
    }
    fun saveSettings(showLoading:Boolean=false) {
        OblaVikRepository.startLoadingDevice(
            getDeviceSetting31().cloudDeviceID,
            channelId,
            streamId,
            TAG,
            SaveSettingsCallback(showLoading)
        )
    }
    /**
     * showLoading decides whether progress goes through the base UI state or through the loading
     * LiveData.
     */
    inner class SaveSettingsCallback(val showLoading:Boolean) : DevResponseCallback {
        override fun onLoading() {
            if (showLoading){
                updateBaseUIState("")
            }
            // Loading is true only for silent saves; with showLoading the progress is shown
            // through updateBaseUIState instead.
            loading.value = !showLoading
        }

        override fun onResponse(response: DevResponse) {
            super.onResponse(response)
            // Cleared on every response, whether it succeeded or failed, so a silent save's
            // loading flag never stays set.
            loading.value = false
            if (response.error == 0) {
                // Dismisses progress only when onLoading showed it, which happens only when
                // showLoading is true.
                updateBaseUIState(dismissLoading = showLoading)
                saveSuccess.value = true
            } else {
                updateBaseUIState(
                    dismissLoading = true,
                    toastMessage = TPNetworkContext.getErrorMessage(response.error)
                )
            }
        }
    }
    fun selectLoadIndex(i:Int) {
        OblaVikRepository.startLoadingChartPoints(
            getDeviceSetting31().cloudDeviceID,
            channelId,
            streamId,
            i,
            TAG,
            object : DevResponseCallback {
                override fun onLoading() {
                    updateBaseUIState("")
                }

                override fun onResponse(response: DevResponse) {
                    // Dismissed before the result is checked, so the progress shown in onLoading
                    // ends on every response.
                    updateBaseUIState(dismissLoading = true)
                    if (response.error == 0) {
                        val responseJson = JSONObject(response.data)
                        val errorCode = responseJson.optInt("error_code")
                        // optInt yields 0 when error_code is absent. Success therefore needs a
                        // zero or absent error_code and a status string exactly equal to "0".
                        if (errorCode == 0 && responseJson.optString("status") == "0") {
                            selectedLoadIndex.value = i
                        } else {
                            updateBaseUIState(
                                toastMessage = TPNetworkContext.getErrorMessage(
                                    errorCode
                                )
                            )
                        }
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                    }
                }
            })
    }
    override fun onCleared() {
        super.onCleared()
        // TAG is the same tag passed with every request this view model makes.
        OblaVikRepository.onEventNames(listOf(TAG))
    }
}
