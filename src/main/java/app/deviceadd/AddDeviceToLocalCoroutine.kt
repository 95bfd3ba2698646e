package app.deviceadd

import com.jaltatia.deviceinfoliststorage.DevLoginResponse

/**
 * Reports the given login response as a success without checking it.
 */
fun addDeviceToLocal(callback: LoginCallback, response: DevLoginResponse) {
    callback.onLoginSuccess(response)
}
