/*
 * Answers every failure of the video-data request the same way: code -1, an empty list and the
 * error text looked up for -1, ignoring the throwable and its message.
 */
package app.cloudstorage

import com.jaltatia.tplibcomm.bean.VideoData
import com.jaltatia.tpnetworkutil.TPNetworkContext
import app.async.ResponseCallback
import tracelog.MethodTrace

/** Failure handler for getVideoData call. */
class VideoDataErrorHandler(
    private val callback: ResponseCallback<ArrayList<VideoData>>,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(71733)
        callback.callback(
            -1,
            arrayListOf(),
            TPNetworkContext.getErrorMessage(
                -1,
            ),
        )
        MethodTrace.exit(71733)
    }
}
