/*
 * Holds one reply to a video comment, with an author name, a time and text, each with a default
 * value.
 */
package com.jaltatia.tpdiscover.entity

import tracelog.MethodTrace

/**
 * 视频评论回复实体类
 *
 */


data class VideoReply(
    val authorName: String = "示例用户",
    val time: Long = 1600326408877,
    val content: String = "回复id=1的评论！"
) {
    init {
        MethodTrace.enter(41265)
        MethodTrace.exit(41265)

    }
}
