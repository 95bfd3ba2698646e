/*
 * Adapts a device response to a ResponseCallback<Unit>: invoke delegates to onResponse, which
 * passes on only the response's error code, a Unit result and an empty message.
 */
package devicesetting

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

class DevResponseCallbackHandler(private val callback: ResponseCallback<Unit>) : Function1<DevResponse, Unit> {
    override fun invoke(response: DevResponse) {
        onResponse(response)
    }

    fun onResponse(response: DevResponse) {
        MethodTrace.enter(93207)
        this.callback.callback(response.error, Unit, "")
        MethodTrace.exit(93207)
    }
}
