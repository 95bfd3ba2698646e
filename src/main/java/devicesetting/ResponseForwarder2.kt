package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

/**
 * Sends the error of a DevResponse on to [callback]
 *
 * @param callback receives a new DevResponse with the same error
 */
class ResponseForwarder2(
    private val callback: DevResponseCallback
) : (DevResponse) -> Unit {

    /**
     * Sends the error of [response] on to [callback]
     *
     * @param response DevResponse information
     */
    fun forwardResponse(response: DevResponse) {
        MethodTrace.enter(91686)
        // Only the error code is carried over; any other content of the response is not copied
        // into the new DevResponse.
        callback.onResponse(DevResponse(response.error))

        MethodTrace.exit(91686)
    }

    override fun invoke(response: DevResponse) {
        MethodTrace.enter(91687)
        // Lets this object be passed wherever a (DevResponse) -> Unit is expected.
        forwardResponse(response)
        MethodTrace.exit(91687)
    }
}
