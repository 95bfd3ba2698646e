/*
 * Keeps one device's setting record, fetched by loadDeviceSetting, and sends a value for it
 * through the inherited wake-up request. When the result arrives it dismisses the loading state
 * and toasts the mapped error message. loadDeviceSetting must run first, because
 * applyDeviceSetting does nothing while deviceSetting is still null.
 */
package app.devicesetting

import app.event.Callback2
import app.event.DeviceWakeUpViewModel
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class DeviceSettingEditor : DeviceWakeUpViewModel() {

    var deviceSetting: DeviceForSetting? = null

    fun loadDeviceSetting(deviceId: String, channelId: Int, dataType: Int) {
        MethodTrace.enter(70246)
        deviceSetting = deviceSettingService.devGetDeviceForSetting(deviceId, channelId, dataType)
        MethodTrace.exit(70246)
    }

    fun applyDeviceSetting(value: Int) {
        MethodTrace.enter(70254)
        deviceSetting?.let {
            requestWakeUpWithCallback(it, value, true, callback = object : Callback2 {
                override fun onResult(errorCode: Int) {
                    MethodTrace.enter(70234)
                    updateBaseUIState(dismissLoading = true)
                    // Loading is dismissed for every result, and code 0 adds no message.
                    if (errorCode != 0) {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                    }
                    MethodTrace.exit(70234)
                }
            })
        }
        MethodTrace.exit(70254)
    }
}
