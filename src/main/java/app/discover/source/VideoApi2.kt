/*
 * Implements VideoApi with two requests: a page of the video list and a list of recommended
 * videos. Each method posts to its endpoint through submitDiscoverRequestWithCallback with a
 * private adapter that receives the raw String body. Unlike the other discover adapters, these two
 * check the HTTP result code first: only a code of 0 leads to parsing, and any other code forwards
 * null with the received error message.
 */
package app.discover.source

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdiscover.bean.VideoListParams
import com.jaltatia.tpdiscover.bean.VideoListResult
import com.jaltatia.tpdiscover.bean.VideoRecommendListResult
import com.jaltatia.tpdiscover.bean.submitDiscoverRequestWithCallback
import com.jaltatia.tpdiscover.entity.VideoListItem
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

object VideoApi2 : VideoApi {

    override fun fetchVideoPage(scope: CoroutineScope, page: Int?, callback: ResponseCallback<VideoListResult?>) {
        MethodTrace.enter(42239)
        submitDiscoverRequestWithCallback(
            scope,
            "videos/getList",
            VideoListParams(page, Int.MAX_VALUE),
            VideoListCallback(callback)
        )
        MethodTrace.exit(42239)
    }

    override fun fetchVideoItems(scope: CoroutineScope, callback: ResponseCallback<List<VideoListItem>?>) {
        MethodTrace.enter(42244)
        submitDiscoverRequestWithCallback(scope, "recommend/videos", null, RecommendVideoCallback(callback))
        MethodTrace.exit(42244)
    }

    private class RecommendVideoCallback(
        private val delegate: ResponseCallback<List<VideoListItem>?>
    ) : ResponseCallback<String?> {
        override fun callback(httpResult: Int, result: String?, errorMsg: String) {
            MethodTrace.enter(42187)
            // On code 0 an empty message is passed instead of errorMsg, so callers never see
            // errorMsg on this path; a null parse still yields null videos.
            if (httpResult == 0) {
                delegate.callback(
                    httpResult,
                    TPGson.fromJson(result, VideoRecommendListResult::class.java)?.videos,
                    ""
                )
            } else {
                // A non-zero code skips parsing entirely, so any body that came with an error is
                // dropped.
                delegate.callback(httpResult, null, errorMsg)
            }
            MethodTrace.exit(42187)
        }

        override fun onRequest() {
            MethodTrace.enter(42191)
            super.onRequest()
            MethodTrace.exit(42191)
        }
    }

    private class VideoListCallback(
        private val delegate: ResponseCallback<VideoListResult?>
    ) : ResponseCallback<String?> {
        override fun onRequest() {
            MethodTrace.enter(42218)
            super.onRequest()
            MethodTrace.exit(42218)
        }

        override fun callback(httpResult: Int, result: String?, errorMsg: String) {
            MethodTrace.enter(42217)
            if (httpResult == 0) {
                // Forwards the whole VideoListResult rather than one field of it, in contrast to
                // RecommendVideoCallback, and likewise swaps in an empty message on code 0.
                delegate.callback(httpResult, TPGson.fromJson(result, VideoListResult::class.java), "")
            } else {
                delegate.callback(httpResult, null, errorMsg)
            }
            MethodTrace.exit(42217)
        }
    }
}
