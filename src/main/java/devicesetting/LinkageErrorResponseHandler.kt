package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

internal class LinkageErrorResponseHandler(
    private val callback: ResponseCallback,
) : (Throwable) -> Unit {
    /**
     * Every failure maps to error -1 with empty data, so callers see a normal error response.
     */
    override fun invoke(throwable: Throwable) {
        MethodTrace.v(91039)
        val response = DevResponse((-1), "")
        callback.onResponse(response)
        MethodTrace.y(91039)
    }
}
