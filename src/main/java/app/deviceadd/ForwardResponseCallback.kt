package app.deviceadd

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

/**
 * Passes the response body on only when the error is exactly 0; any other code sends an empty
 * string.
 */
internal class ForwardResponseCallback(private val loadState: LoadState) :
    Function1<DevResponse, Unit> {
    
    override fun invoke(response: DevResponse) {
        handleResponse(response)
    }
    
    private fun handleResponse(response: DevResponse) {
        MethodTrace.i(8766)
        if (response.getError() == 0) {
            loadState.onFinish(response.getError(), response.getData())
        } else {
            loadState.onFinish(response.getError(), "")
        }
        MethodTrace.o(8766)
    }
}
