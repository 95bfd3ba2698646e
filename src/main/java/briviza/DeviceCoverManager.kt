package briviza

import com.jaltatia.deviceinfoliststorage.DevResponse

/**
 * Interface defining lifecycle callbacks for an ongoing device request.
 *
 * Implementations of this interface can be used to respond to the start and failure
 * of a device operation.
 */
interface DeviceCoverManager {

    /**
     * Called right before a device request is about to be sent.
     */
    fun onRequest()

    /**
     * Called when the device request fails.
     *
     * @param devResponse The response returned by the device request, carrying a non-zero error code.
     */
    fun onError(devResponse: DevResponse)
}
