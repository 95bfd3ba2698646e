/*
 * Sends the two video requests through submitDiscoverRequestWithCallback in the receiver scope.
 * Each raw response is converted by discoverResponse2Bean into its result class, and the parsed
 * value goes to the caller's callback. The callback receives null whenever parsing yields null.
 */
package com.jaltatia.tpdiscover.data

import com.jaltatia.tpdiscover.bean.discoverResponse2Bean
import com.jaltatia.tpdiscover.bean.submitDiscoverRequestWithCallback
import com.jaltatia.tpdiscover.entity.VideoListItem
import kotlinx.coroutines.CoroutineScope

private const val VIDEO_LIST = "videos/getList"

private const val VIDEO_RECOMMEND_LIST = "recommend/videos"

/**
 * Int.MAX_VALUE is sent as the page limit.
 */
private const val VIDEO_LIST_PAGE_LIMIT = 0x7fffffff

fun CoroutineScope.reqGetRecommendVideoList(
    callback: (List<VideoListItem>?) -> Unit
) {
    submitDiscoverRequestWithCallback(
        this,
        VIDEO_RECOMMEND_LIST,
        null
    ) { res ->
        val result: VideoRecommendListResult? = discoverResponse2Bean(res, VideoRecommendListResult::class.java)
        // Only the list is handed on, so a null result reaches the callback as null.
        callback(result?.videos)
    }
}

fun CoroutineScope.reqGetVideoList(startId: Int? = null, callback: (VideoListResult?) -> Unit) {
    submitDiscoverRequestWithCallback(
        this,
        VIDEO_LIST,
        VideoListParams(startId, VIDEO_LIST_PAGE_LIMIT)
    ) { res ->
        val result: VideoListResult? = discoverResponse2Bean(res, VideoListResult::class.java)
        callback(result)
    }
}
