/*
 * Callback for device-info loads, with a loading signal and a success result that carries a
 * DevResponse.
 */
package app.deviceadd

import com.jaltatia.deviceinfoliststorage.DevResponse

interface DeviceInfoCallback {
    fun onLoading()
    fun onSuccess(devResponse: DevResponse)
}
