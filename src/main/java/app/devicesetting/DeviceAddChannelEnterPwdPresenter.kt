package app.devicesetting

import app.deviceadd.DeviceAddRepository
import app.deviceadd.NvrAddCallback
import com.jaltatia.deviceinfoliststorage.DevLoginResponse
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.ipc.app.IPCAppConstants
import com.jaltatia.tpdeviceaddimplmodule.ui.password.DeviceAddChannelEnterPwdActivity
import com.jaltatia.tplibcomm.bean.CameraDisplayProbeDeviceBean
import com.jaltatia.tplibcomm.bean.NVRAddMultiCamerasResult

/**
 * The channel password page's presenter: adds the probed camera to the NVR (deviceId) with the
 * typed password and reports the added channel, or the refusal, to the page.
 */
class DeviceAddChannelEnterPwdPresenter(
    private var view: AddCamerasView?,
    private val addType: Int,
    private val deviceId: Long,
    private val ip: String?,
    private val probeBean: CameraDisplayProbeDeviceBean?
) : AddCamerasPresenter {

    companion object {
        const val DEFAULT_PASSWORD = IPCAppConstants.DEFAULT_PASSWORD

        /** The last password a camera was added with (the multi-camera add keeps it here too). */
        @JvmField
        var password: String = ""
    }

    override fun submitPassword(password: String, maxLength: Int) {
        val bean = probeBean ?: return
        Companion.password = password
        DeviceAddRepository.addProbedCamera(deviceId, addType, ip ?: bean.ip, "", false, password, bean, object : NvrAddCallback {
            override fun onLoading() {
                view?.showLoadingProgress()
            }

            override fun onSuccess(devResponse: DevResponse, result: NVRAddMultiCamerasResult) {
                val page = view ?: return
                page.hideLoadingProgress()
                // A transport error comes first; otherwise the camera's own result code decides.
                val error = if (devResponse.error != 0) devResponse.error else result.errorCode
                if (error == 0) {
                    page.onSuccess(result.channelID)
                } else {
                    page.onLoginFailed(DevLoginResponse(error, 0, 0, deviceId), -1)
                }
            }
        }, DeviceAddChannelEnterPwdActivity.DISPLAY_ADD_DEV_KEY)
    }

    override fun release() {
        view = null
    }
}
