package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse

/**
 * Listener for a device request: a start notice, a full response, or an error code.
 */
interface DevResponseListener {
    fun onResponse(response: DevResponse)
    fun onErrorCode(errorCode: Int)
    fun onRequest()
}

/** The listener that a hard-disk format request reports its progress and result to. */
typealias HardDiskFormatter = DevResponseListener
