/*
 * Passes each device response unchanged to the callback's onSuccess, inside method tracing;
 * DevResponseFailureForwarder reports failures through that same method with error -1.
 */
package app.deviceadd

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

internal class DevResponseForwarder(private val deviceInfoCallback: DeviceInfoCallback) :
    Function1<DevResponse, Unit> {
    
    override fun invoke(response: DevResponse) {
        handleResponse(response)
    }
    
    private fun handleResponse(response: DevResponse) {
        MethodTrace.enter(11472)
        deviceInfoCallback.onSuccess(response)
        MethodTrace.exit(11472)
    }
}
