/*
 * Parsed body of the video list request: a finalId value plus the returned videos.
 */
package com.jaltatia.tpdiscover.data

import com.jaltatia.tpdiscover.entity.VideoListItem

data class VideoListResult(
    val finalId: Int,
    val videos: List<VideoListItem>
)
