/*
 * Adapts a device response into a SimpleCallback finish call, passing only the response's error
 * code and dropping its data.
 */
package devicesetting

import app.callback3.SimpleCallback
import com.jaltatia.deviceinfoliststorage.DevResponse

class DevResponseFinishCallback(private val callback: SimpleCallback) : (DevResponse) -> Unit {
    fun onResponse(response: DevResponse) {
        callback.onFinish(response.error)
    }

    override fun invoke(response: DevResponse) {
        onResponse(response)
    }
}
