/*
 * Login result callback: success carries the DevLoginResponse, and failure carries nothing.
 */
package app.deviceadd

import com.jaltatia.deviceinfoliststorage.DevLoginResponse

interface LoginCallback {
    fun onLoginSuccess(response: DevLoginResponse)

    fun onFailure()
}
