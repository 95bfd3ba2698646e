/*
 * Comment page decoded by reqGetCommentList, with a finalId beside the comments.
 */
package com.jaltatia.tpdiscover.data

import com.jaltatia.tpdiscover.entity.VideoComment

data class CommentListResult(val finalId: Int, val comments: List<VideoComment>)
