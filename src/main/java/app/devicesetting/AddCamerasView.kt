package app.devicesetting

import com.jaltatia.deviceinfoliststorage.DevLoginResponse

/** The device-add password page as its AddCamerasPresenter reports to it. */
interface AddCamerasView {

/**
 * The screen an NVR's add-cameras presenter reports to (NvrCameraPresenter, NVRAddCamerasPresenter),
 * as the password screens (DeviceAddEnterPasswordActivity) implement it: the loader while the
 * cameras are added, then success or the failed login with its error code.
 */
    fun showLoadingProgress()

    fun hideLoadingProgress()

    /** A refused password or login; errorCode is the lock time in seconds, or -1. */
    fun onLoginFailed(response: DevLoginResponse?, errorCode: Int)

    fun onLoginFailed(response: DevLoginResponse, errorCode: Int)
    /** The argument is the loaded index; the presenters pass -1. */
    fun onSuccess(type: Int)
}
