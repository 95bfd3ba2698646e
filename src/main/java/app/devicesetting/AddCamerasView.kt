package app.devicesetting

import com.jaltatia.deviceinfoliststorage.DevLoginResponse

/**
 * The screen an NVR's add-cameras presenter reports to (NvrCameraPresenter, NVRAddCamerasPresenter),
 * as the password screens (DeviceAddEnterPasswordActivity) implement it: the loader while the
 * cameras are added, then success or the failed login with its error code.
 */
interface AddCamerasView {
    fun showLoadingProgress()

    fun hideLoadingProgress()

    fun onLoginFailed(response: DevLoginResponse, errorCode: Int)

    /** The argument is the loaded index; the presenters pass -1. */
    fun onSuccess(type: Int)
}
