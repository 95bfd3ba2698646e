/*
 * Removes a device channel or switches its push setting through DeviceSettingManagerImpl, and
 * reports the outcome as integer codes on resultLiveData. Both requests use the lazily found
 * device's cloudDeviceID together with channelId and streamId from the base view model. Each
 * request shows loading in onLoading and dismisses it on response. The codes are 1 for a
 * successful removal, 2 for a failed removal and 3 for a successful push change. A failed push
 * change shows a toast and posts no code.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DeviceSettingManagerImpl
import devicesetting.ResponseCallback
import tracelog.MethodTrace

class DeviceCloudViewModel : DeviceSettingViewModel() {

    /**
     * Renames the generated getter so it does not clash with the explicit getDevice() function.
     */
    @get:JvmName("getDeviceLazy")
    private val device by lazy {
        DeviceSettingManagerImpl.findDeviceForSetting(
            deviceId,
            streamId,
            channelId
        )
    }
    private var resultLiveData = MutableLiveData<Int>()

    fun getDevice(): DeviceForSetting {
        return device
    }

    fun getResultLiveData(): LiveData<Int> {
        return resultLiveData
    }

    fun removeDevice() {
        MethodTrace.enter(110151)
        DeviceSettingManagerImpl.removeDevice(
            viewModelScope,
            device.cloudDeviceID,
            channelId,
            streamId,
            object : ResponseCallback {
                override fun onLoading() {
                    MethodTrace.enter(110145)
                    updateBaseUIState("")
                    MethodTrace.exit(110145)
                }

                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(110146)
                    updateBaseUIState(dismissLoading = true)
                    // Only zero counts as success; any other code posts 2 after the toast.
                    if (response.error == 0) {
                        resultLiveData.value = 1
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                        resultLiveData.value = 2
                    }
                    MethodTrace.exit(110146)
                }
            })
        MethodTrace.exit(110151)
    }

    fun setPushEnabled(enabled: Boolean) {
        MethodTrace.enter(110152)
        DeviceSettingManagerImpl.setChannelCapability(
            viewModelScope,
            device.cloudDeviceID,
            channelId,
            streamId,
            enabled,
            object : ResponseCallback {
                override fun onLoading() {
                    MethodTrace.enter(110147)
                    updateBaseUIState("")
                    MethodTrace.exit(110147)
                }

                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(110148)
                    updateBaseUIState(dismissLoading = true)
                    if (response.error == 0) {
                        // The cached push flag is updated only after the device confirms, so the
                        // cache does not change when the request fails.
                        SettingManagerContext.instance.setPushEnabled(channelId, enabled)

                        resultLiveData.value = 3

                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                    }
                    MethodTrace.exit(110148)
                }
            })
        MethodTrace.exit(110152)
    }

    companion object
}
