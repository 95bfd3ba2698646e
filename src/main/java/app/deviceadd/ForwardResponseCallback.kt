/*
 * Forwards a device response's error code to the finish callback and passes its data only when the
 * code is 0.
 */
package app.deviceadd

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

internal class ForwardResponseCallback(private val loadState: FinishCallback) :
    Function1<DevResponse, Unit> {
    
    override fun invoke(response: DevResponse) {
        handleResponse(response)
    }
    
    private fun handleResponse(response: DevResponse) {
        MethodTrace.enter(8766)
        // Any nonzero code, positive or negative, is sent with an empty string, so this path never
        // passes reply data on failure.
        if (response.error == 0) {
            loadState.onFinish(response.error, response.data)
        } else {
            loadState.onFinish(response.error, "")
        }
        MethodTrace.exit(8766)
    }
}
