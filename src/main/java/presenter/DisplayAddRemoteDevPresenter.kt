package presenter

import app.deviceadd.DeviceAddRepository
import app.devicesetting.AddCamerasPresenter
import app.devicesetting.AddCamerasView
import com.jaltatia.deviceinfoliststorage.DevLoginResponse
import com.jaltatia.tpdeviceaddexportmodule.bean.DisplayAddRemoteDevResult
import com.jaltatia.tpdeviceaddimplmodule.ui.password.DisplayAddRemoteDevEnterPwdActivity
import deviceadd.AddRemoteDevCallback

/**
 * The remote-device password page's presenter (DisplayAddRemoteDevEnterPwdActivity): asks the display device
 * (deviceId) to add the target device (targetDeviceId) as a remote device with the typed password, and reports
 * the channel it was added on, or the refusal, to the page.
 */
class DisplayAddRemoteDevPresenter(
    private var view: AddCamerasView?,
    private val deviceId: Long,
    private val targetDeviceId: Long
) : AddCamerasPresenter {

    override fun submitPassword(password: String, maxLength: Int) {
        DeviceAddRepository.updateDeviceInfo(deviceId, targetDeviceId, password, object : AddRemoteDevCallback {
            override fun onLoading() {
                view?.showLoadingProgress()
            }

            override fun onResult(errorCode: Int, result: DisplayAddRemoteDevResult) {
                val page = view ?: return
                page.hideLoadingProgress()
                // A transport error comes first; otherwise the display device's own result code decides.
                val error = if (errorCode != 0) errorCode else result.errorCode
                if (error == 0) {
                    page.onSuccess(result.channelID)
                } else {
                    page.onLoginFailed(DevLoginResponse(error, 0, 0, deviceId), -1)
                }
            }
        }, DisplayAddRemoteDevEnterPwdActivity.REQUEST_TAG)
    }

    override fun release() {
        view = null
    }
}
