/*
 * Response callback that, once a request finishes, reports the latest start time among events held
 * by the shared highlight model, or 0 when the request failed or no events are held.
 */
package playback2

import app.async.ResponseCallback
import tracelog.MethodTrace

class LatestStartTimeCallback(private val resultCallback: (Long) -> Unit) : ResponseCallback<Int> {
    override fun callback(ret: Int, param: Int, error: String) {
        MethodTrace.enter(59287)
        var time = 0L
        if (ret == 0) {
            time = LocalHighlightEventListModel.instance.eventListData.getEvents()
                .takeIf { it.isNotEmpty() }?.maxBy { it.startTime }?.startTime ?: 0
        }
        resultCallback.invoke(time)
        MethodTrace.exit(59287)
    }

    override fun onRequest() {
        MethodTrace.enter(59289)
        super.onRequest()
        MethodTrace.exit(59289)
    }

}
