/*
 * Reduces a device response to its error code and gives only that code to the simple callback,
 * dropping the data; FailureErrorCodeCallback reports thrown failures there as -1.
 */
package app.deviceadd

import com.jaltatia.deviceinfoliststorage.DevResponse
import app.callback3.SimpleCallback
import tracelog.MethodTrace

internal class ErrorCodeResponseCallback(private val callback: SimpleCallback) :
    Function1<DevResponse, Unit> {
    
    override fun invoke(response: DevResponse) {
        handleResponse(response)
    }
    
    private fun handleResponse(response: DevResponse) {
        MethodTrace.enter(10516)
        callback.onFinish(response.error)
        MethodTrace.exit(10516)
    }
}
