/*
 * Runnable that reports a network speaker audition outcome. Only the device response's error code
 * is passed on, with a new empty response object and an empty message.
 */
package devicelist

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.devicelistmanagerexport.bean.StartNetworkSpeakerAuditionResponse

internal class NetworkSpeakerAuditionCallback(
    private val callback: ResponseCallback<StartNetworkSpeakerAuditionResponse>,
    private val response: DevResponse
) : Runnable {
    override fun run() {
        val error = response.error
        callback.callback(error, StartNetworkSpeakerAuditionResponse(), "")
    }
}
