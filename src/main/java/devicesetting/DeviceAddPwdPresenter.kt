package devicesetting

import app.deviceadd.DeviceAddRepository
import app.deviceadd.LoginCallback
import app.devicesetting.AddCamerasPresenter
import app.devicesetting.AddCamerasView
import com.jaltatia.deviceinfoliststorage.DevLoginResponse
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif
import com.jaltatia.tpdeviceaddimplmodule.ui.password.AddAutoDiscoverDevPwdActivity
import kotlinx.coroutines.CoroutineScope

/**
 * The password page of a device found on the local network (AddAutoDiscoverDevPwdActivity): logs in to the
 * device with the typed password and adds it to the local store of the list type (addType), as the other add
 * presenters do by IP; the page then finds the device by its MAC.
 */
class DeviceAddPwdPresenter(
    private val scope: CoroutineScope,
    private var view: AddCamerasView?,
    private val addType: Int,
    private val onvifDevice: DeviceBeanFromOnvif?
) : AddCamerasPresenter {

    override fun submitPassword(password: String, maxLength: Int) {
        val device = onvifDevice ?: return
        DeviceAddRepository.addDeviceByIpDefault(device.ip, device.port, "admin", password, device.mac, device.type,
            device.subType, addType, device.featureType, object : LoginCallback {
                override fun onLoginSuccess(response: DevLoginResponse) {
                    val page = view ?: return
                    page.hideLoadingProgress()
                    if (response.error == 0) page.onSuccess(maxLength) else page.onLoginFailed(response, -1)
                }

                // Called as the add starts (the repository's loading hook).
                override fun onFailure() {
                    view?.showLoadingProgress()
                }
            }, AddAutoDiscoverDevPwdActivity.REQ_ADD_TO_LOCAL_KEY)
    }

    override fun release() {
        view = null
    }
}
