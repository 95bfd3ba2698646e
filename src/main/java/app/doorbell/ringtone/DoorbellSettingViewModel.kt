/*
 * Holds one doorbell setting chosen from five fixed options and sends changes to the device.
 * queryOnlineStatus pushes the option through DoorbellSettingProvider. Only on success does it
 * commit the option to selectedOption and derive onlineState from the reply; on error it restores
 * the previous value. The device record used for the request comes from a lazily built, cached
 * lookup on the IDs inherited from DeviceSettingViewModel.
 */
package app.doorbell.ringtone

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SuccessResponseBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import app.devicehelper.AppUtils
import devicesetting.DeviceSettingManagerImpl
import devicesetting.DoorbellSettingProvider
import app.devicesetting.viewmodel.DeviceSettingViewModel

class DoorbellSettingViewModel() : DeviceSettingViewModel() {

    /**
     * Points at the shared companion list, not a copy, so a change made through one instance shows
     * in every instance.
     */
    val options: ArrayList<String> = defaultOptions // 选项list

    private val _selectedOption = MutableLiveData<Int>() // 当前设置的选项
    val selectedOption: LiveData<Int>
        get() = _selectedOption

    private val _onlineState = MutableLiveData<Boolean>() // 门铃唤醒状态
    val onlineState: LiveData<Boolean>
        get() = _onlineState

    /**
     * This is built lazily, so device, stream and channel IDs must be available before the first
     * access.
     */
    // Named apart from the base getDeviceSetting(), whose JVM name a private delegate would clash with.
    private val cachedDeviceSetting: DeviceForSetting by lazy {
        DeviceSettingManagerImpl.findDeviceForSetting(deviceId, streamId, channelId)
    }

    /**
     * Maps the stored number to its list index, e.g. 3 gives "3" at index 2. An unset value or one
     * outside 1 to 5 makes indexOf return -1, which coerceAtLeast turns into 0.
     */
    fun getSelectedPosition(): Int {
        return options.indexOf(_selectedOption.value?.toString()).coerceAtLeast(0)
    }

    /**
     * Sets the value locally only; nothing is sent to the device.
     */
    fun setSelectedOption(option: Int) {
        _selectedOption.value = option
    }

    fun getDeviceSettingForAvSetting(): DeviceForSetting {
        return cachedDeviceSetting
    }

    fun queryOnlineStatus(option: Int) {
        // Captured before the request so a failure can roll back to it; if nothing was set yet,
        // the rollback writes 0.
        val current = _selectedOption.value ?: 0
        updateBaseUIState("")
        DoorbellSettingProvider.setImageCommonInt(
            viewModelScope,
            getDeviceSettingForAvSetting().cloudDeviceID,
            channelId,
            streamId,
            option
        ) { data: DevResponse ->
            if (data.error == 0) {
                updateBaseUIState(dismissLoading = true)
                _selectedOption.value = option
                val responseBean: SuccessResponseBean? =
                    TPGson.fromJson(data.data, SuccessResponseBean::class.java)
                // A reply with no readable bean or no online field counts as online (true) before
                // AppUtils combines it with the shadow support flag and subtype.
                val online: Boolean? = responseBean?.result?.online
                _onlineState.value = AppUtils.isDryDoorbellWakeUp(
                    online?: true,
                    getDeviceSettingForAvSetting().isSupportShadow(),
                    getDeviceSettingForAvSetting().subType
                )
            } else {
                //恢复上一次的值
                updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(data.error))
                _selectedOption.value = current
            }
        }
    }

    companion object {
        private val defaultOptions: ArrayList<String> = arrayListOf("1", "2", "3", "4", "5")
    }
}
