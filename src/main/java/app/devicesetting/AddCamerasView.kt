package app.devicesetting

import com.jaltatia.deviceinfoliststorage.DevLoginResponse

/** The device-add password page as its AddCamerasPresenter reports to it. */
interface AddCamerasView {

    fun showLoadingProgress()

    fun hideLoadingProgress()

    /** A refused password or login; errorCode is the lock time in seconds, or -1. */
    fun onLoginFailed(response: DevLoginResponse?, errorCode: Int)

    fun onSuccess(type: Int)
}
