package addcamera

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.deviceadd.DeviceAddRepository
import app.deviceadd.DeviceInfoCallback
import app.deviceadd.IntListCallback
import app.deviceadd.LoadingListener
import app.deviceadd.LoginCallback
import com.jaltatia.deviceinfoliststorage.DevLoginResponse
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdeviceaddexportmodule.ActivateEnterType
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif
import com.jaltatia.tpnetworkutil.TPNetworkContext

/**
 * The activation page of a device that has no password yet (DeviceAddActivatePwdActivity): the typed password is
 * set on the device (as the batch activation does, one device here), then the app logs in to it with that password
 * and adds it to the list of [addMode]; [deviceId] is then the added device's id. In the Wi-Fi Direct flow
 * [queryDeviceStatus] asks the added device's state before its Wi-Fi step.
 * loginState: 0 loading, 1 logged in (the page goes on). bindState: 0 loading, 1 the device answered.
 */
class OnvifDeviceAddViewModel : BaseUiViewModel() {
    lateinit var onvifDevice: DeviceBeanFromOnvif
    var addMode = -1
    var devicePassword = ""
    var loginMode = ActivateEnterType.Auto
    var deviceId = -1L

    /** Whether the two password fields agree (the confirm button is enabled). */
    val activated = MutableLiveData(false)
    val loginState = MutableLiveData<Int>()
    val bindState = MutableLiveData<Int>()

    fun updateActivated(enabled: Boolean) {
        activated.value = enabled
    }

    fun checkAndActivate() {
        DeviceAddRepository.changeCameraPasswords(arrayListOf(onvifDevice), 0, 0, "admin", 80, "", devicePassword,
            object : LoadingListener {
                override fun onLoading() {
                    loginState.value = 0
                }
            }, object : IntListCallback {
                override fun onResult(list: ArrayList<Int>) {
                    val error = list.firstOrNull() ?: -1
                    if (error == 0) login() else fail(error)
                }
            }, TAG)
    }

    private fun login() {
        val device = onvifDevice
        DeviceAddRepository.addDeviceByIpDefault(device.ip, device.port, "admin", devicePassword, device.mac, device.type,
            device.subType, addMode, device.featureType, object : LoginCallback {
                override fun onLoginSuccess(response: DevLoginResponse) {
                    if (response.error != 0) {
                        fail(response.error)
                        return
                    }
                    updateBaseUIState(dismissLoading = true)
                    deviceId = DeviceAddRepository.getDeviceForAddByDevId(device.mac, addMode, -1).getDeviceID()
                    loginState.value = 1
                }

                override fun onFailure() {}
            }, TAG)
    }

    fun queryDeviceStatus(devID: String, listType: Int) {
        DeviceAddRepository.queryDeviceStatus(viewModelScope, devID, -1, object : DeviceInfoCallback {
            override fun onLoading() {
                bindState.value = 0
            }

            override fun onSuccess(devResponse: DevResponse) {
                if (devResponse.error == 0) bindState.value = 1 else fail(devResponse.error)
            }
        })
    }

    private fun fail(error: Int) {
        updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(error))
    }

    companion object {
        private const val TAG = "OnvifDeviceAddViewModel"
    }
}
