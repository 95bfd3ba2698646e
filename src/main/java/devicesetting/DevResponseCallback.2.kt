package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse

/**
 * onResponse defaults to a no-op, so listeners that only track loading implement onLoading alone.
 */
interface DevResponseCallback {
    fun onResponse(response: DevResponse) {}
    fun onLoading()
}
