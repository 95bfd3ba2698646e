/*
 * Reports loading through onLoading, and a finished string result together with its DevResponse.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse

interface StringResultCallback {
    fun onLoading()
    fun onStringResult(error: DevResponse, string: String)
}
