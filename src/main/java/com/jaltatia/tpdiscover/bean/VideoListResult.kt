/*
 * Holds one returned list of videos plus an integer finalId.
 */
package com.jaltatia.tpdiscover.bean

import com.jaltatia.tpdiscover.entity.VideoListItem

data class VideoListResult(
    val finalId: Int,
    val videos: List<VideoListItem>
)
