/*
 * Parsed body of the recommend request, which carries only the list of recommended videos.
 */
package com.jaltatia.tpdiscover.data

import com.jaltatia.tpdiscover.entity.VideoListItem

data class VideoRecommendListResult(
    val videos: List<VideoListItem>
)
