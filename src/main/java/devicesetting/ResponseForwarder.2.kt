package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

/**
 * Adapts a plain function to ResponseCallback; loading events are dropped.
 */
class ResponseForwarder(private val callback: (DevResponse) -> Unit) : ResponseCallback {
    override fun onLoading() {

    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.v(94180)
        callback.invoke(response)
        MethodTrace.y(94180)
    }
}
