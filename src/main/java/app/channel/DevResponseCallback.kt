/*
 * Lets a caller receive a DevResponse via onResponse, or an onLoading signal.
 */
package app.channel

import com.jaltatia.deviceinfoliststorage.DevResponse

interface DevResponseCallback {
    fun onResponse(response: DevResponse)

    fun onLoading()
}
