/*
 * Response callback for a playback event request: on a zero status it looks up the event item for
 * the captured time and stores it on playbackTypes, and in every other case it shows error 1.
 */
package devicemessage

import app.async.ResponseCallback
import app.devicedetail.RouterServices
import tracelog.MethodTrace

class PlaybackEventCallback(
    private val time: Long,
    private val playbackTypes: PlaybackTypes
) : ResponseCallback<Any> {

    fun handleResult(status: Int, type: Int, error: String) {
        MethodTrace.enter(35148)
        if (status == 0) {
            val item = RouterServices.getPlayService().findEventItem(time)
            // A missing item is handled the same way as a failed request.
            if (item != null) {
                playbackTypes.playbackEvent = item
            } else {
                playbackTypes.showError(1)
            }
        } else {
            playbackTypes.showError(1)
        }
        MethodTrace.exit(35148)
    }

    override fun callback(
        type: Int,
        status: Any,
        errorMsg: String
    ) {
        MethodTrace.enter(35159)
        // status must be a Number; any other type throws ClassCastException here.
        handleResult(type, (status as Number).toInt(), errorMsg)
        MethodTrace.exit(35159)
    }

    override fun onRequest() {
        MethodTrace.enter(35151)
        super.onRequest()
        MethodTrace.exit(35151)
    }
}
