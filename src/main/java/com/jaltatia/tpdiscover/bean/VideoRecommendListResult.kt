/*
 * Holds a recommended video list, without the finalId that VideoListResult carries.
 */
package com.jaltatia.tpdiscover.bean

import com.jaltatia.tpdiscover.entity.VideoListItem

data class VideoRecommendListResult(
    val videos: List<VideoListItem>
)
