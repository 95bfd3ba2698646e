package devicesetting

import app.deviceadd.DeviceAddRepository
import app.deviceadd.IntListCallback
import app.deviceadd.LoadingListener
import app.devicesetting.AddCamerasPresenter
import app.devicesetting.AddCamerasView
import com.jaltatia.deviceinfoliststorage.DevLoginResponse
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif
import com.jaltatia.tpdeviceaddimplmodule.BindDevCallback
import com.jaltatia.tpdeviceaddimplmodule.ui.password.AddQrcodeDevEnterPwdActivity
import deviceaddtype.DeviceActivateType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The QR-code add flow's password page (AddQrcodeDevEnterPwdActivity). With no activate type the typed
 * password goes back to the adding screen, which retries the add with it. With one, the device is activated
 * with the typed password first: a LAN device (its ONVIF bean) has it set as the batch activation does, a
 * device found through the cloud (its id) is activated there; the page then hands the password back.
 */
class QrcodePwdPresenter private constructor(
    private val scope: CoroutineScope,
    private var view: AddCamerasView?,
    private val deviceId: String?,
    private val onvifDevice: DeviceBeanFromOnvif?,
    private val activateType: DeviceActivateType?
) : AddCamerasPresenter {

    constructor(scope: CoroutineScope, view: AddCamerasView) : this(scope, view, null, null, null)

    constructor(scope: CoroutineScope, view: AddCamerasView, deviceId: String?, activateType: DeviceActivateType) :
        this(scope, view, deviceId, null, activateType)

    constructor(scope: CoroutineScope, view: AddCamerasView, onvifDevice: DeviceBeanFromOnvif?, activateType: DeviceActivateType) :
        this(scope, view, null, onvifDevice, activateType)

    private val loading = object : LoadingListener {
        override fun onLoading() {
            view?.showLoadingProgress()
        }
    }

    override fun submitPassword(password: String, maxLength: Int) {
        when {
            activateType == null -> view?.onSuccess(maxLength)
            activateType == DeviceActivateType.Remote && deviceId != null ->
                DeviceAddRepository.bindDeviceWithNewPassword(deviceId, -1, "", "admin", password, loading,
                    object : BindDevCallback {
                        override fun callback(result: Int, message: String?, tutkCaterory: Int, packageEntry: Int) {
                            scope.launch(Dispatchers.Main) { finish(result, maxLength) }
                        }
                    }, AddQrcodeDevEnterPwdActivity.REQ_ACTIVATE_REMOTE_KEY)
            onvifDevice != null ->
                DeviceAddRepository.changeCameraPasswords(arrayListOf(onvifDevice), 0, 0, "admin", 80, "", password, loading,
                    object : IntListCallback {
                        override fun onResult(deviceIds: ArrayList<Int>) {
                            finish(deviceIds.firstOrNull() ?: -1, maxLength)
                        }
                    }, AddQrcodeDevEnterPwdActivity.REQ_ACTIVATE_LOCAL_KEY)
            else -> finish(-1, maxLength)
        }
    }

    private fun finish(error: Int, type: Int) {
        val page = view ?: return
        page.hideLoadingProgress()
        if (error == 0) page.onSuccess(type) else page.onLoginFailed(DevLoginResponse(error, 0, 0, -1L), -1)
    }

    override fun release() {
        view = null
    }
}
