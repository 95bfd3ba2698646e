/*
 * Reports a failed voice-detail fetch as code -1 with an empty list, and uses the throwable's text
 * as the message.
 */
package devicesetting

import app.async.ResponseCallback
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioCloudDetailBean
import tracelog.MethodTrace

internal class CloudVoiceDetailErrorHandler(private val callback: ResponseCallback<List<AudioCloudDetailBean>>) :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        MethodTrace.enter(92859)
        // A new empty list is sent instead of null, so callers can loop over the result without a
        // null check.
        callback.callback(-1, mutableListOf(), error.toString())
        MethodTrace.exit(92859)
    }
}
