/*
 * Receives a loading signal and a DevResponse, which may be null.
 */
package app.cloudstorage

import com.jaltatia.deviceinfoliststorage.DevResponse

interface DevResponseCallback {

    fun onLoading()

    fun onResponse(response: DevResponse?)
}
