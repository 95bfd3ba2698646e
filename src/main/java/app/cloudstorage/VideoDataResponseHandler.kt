/*
 * Maps the code-and-body pair from the video-data request onto the callback: code 0 parses the
 * body and passes its video list; any other code passes that code, an empty list and its error
 * text.
 */
package app.cloudstorage

import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.VideoData
import com.jaltatia.tplibcomm.bean.VideoDataResponse
import com.jaltatia.tpnetworkutil.TPNetworkContext
import app.async.ResponseCallback
import tracelog.MethodTrace

/** Completion handler for getVideoData call. */
class VideoDataResponseHandler(
    private val callback: ResponseCallback<ArrayList<VideoData>>,
) : (Pair<Int, String>) -> Unit {
    override fun invoke(resp: Pair<Int, String>) {
        MethodTrace.enter(71724)
        if (resp.first == 0) {
            // If parsing gives null or the parsed videoData is null, the chain yields null and the
            // elvis branch reports -1 with an empty list.
            TPGson.fromJson(resp.second, VideoDataResponse::class.java)?.run {
                videoData?.let {
                    callback.callback(
                        resp.first,
                        it,
                        "",
                    )
                }
            } ?: callback.callback(
                -1,
                arrayListOf(),
                TPNetworkContext.getErrorMessage(-1),
            )
        } else {
            callback.callback(
                resp.first,
                arrayListOf(),
                TPNetworkContext.getErrorMessage(resp.first),
            )
        }
        MethodTrace.exit(71724)
    }
}
