/*
 * Wraps another ResponseCallback so that loading events are dropped and responses are forwarded
 * unchanged to it.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

class DelSaverPicCallback(private val callback: ResponseCallback) : ResponseCallback {
    override fun onLoading() {}

    override fun onResponse(response: DevResponse) {
        // The same id on enter and exit brackets the forwarded call in the trace.
        MethodTrace.enter(93593)
        callback.onResponse(response)
        MethodTrace.exit(93593)
    }
}
