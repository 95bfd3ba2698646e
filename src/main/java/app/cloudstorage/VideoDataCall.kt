/*
 * Submits the bean to the statistic endpoint and returns the code-and-body pair unchanged,
 * bracketed by trace markers.
 */
package app.cloudstorage

import com.jaltatia.tplibcomm.bean.VideoDataReqBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

/**
 * Requests video statistics.
 *
 * @param videoDataReqBean request body
 */
suspend fun VideoDataCall(videoDataReqBean: VideoDataReqBean): Pair<Int, String> {
        MethodTrace.enter(71691)
        // The bean goes in as an object, not as a JSON string.
        val response = TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/statistic/v1/",
            "getVideoData",
            videoDataReqBean,
            "service.bizCloud"
        )
        MethodTrace.exit(71691)
        return response
    }
