/*
 * Pairs a list of VideoComment entries with an integer final id.
 */
package com.jaltatia.tpdiscover.bean

import com.jaltatia.tpdiscover.entity.VideoComment

data class CommentListResult(
        val finalId: Int,
        val comments: List<VideoComment>
)
