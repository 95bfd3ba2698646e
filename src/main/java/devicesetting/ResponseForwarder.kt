package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse

class ResponseForwarder(private val callback: ResponseCallback) : (DevResponse) -> Unit {
    fun onResponse(response: DevResponse) {
        // Rebuilds the response from its error code alone, so the forwarded response carries no
        // data.
        callback.onResponse(DevResponse(response.error))
    }

    override fun invoke(response: DevResponse) {
        onResponse(response)
    }
}
