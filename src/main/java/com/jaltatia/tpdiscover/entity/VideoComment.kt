/*
 * Holds one comment on a video with an optional VideoReply. Every constructor parameter has a
 * default, so VideoComment() yields a fully populated instance. equals, hashCode and toString are
 * written out over all five fields, each wrapped in a MethodTrace enter and exit pair.
 */
package com.jaltatia.tpdiscover.entity

import tracelog.MethodTrace

data class VideoComment(
    val id: Int = 1,
    val cloudUserName: String = "123465",
    val time: Long = 1600326403877,
    val content: String = "ACME \u7684\u4ea7\u54c1\u771f\u7684\u662f\u2f46\u4e0e\u4f26\u2f50\u5462\uff01",
    val reply: VideoReply? = null
) {
    init {
        MethodTrace.enter(40819)
        MethodTrace.exit(40819)
    }

    /**
     * Every exit path calls exit with the number given to enter at entry.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(40907)
        if (this === other) {
            MethodTrace.exit(40907)
            return true
        }
        if (other !is VideoComment) {
            MethodTrace.exit(40907)
            return false
        }

        if (id != other.id) {
            MethodTrace.exit(40907)
            return false
        }
        if (cloudUserName != other.cloudUserName) {
            MethodTrace.exit(40907)
            return false
        }
        if (time != other.time) {
            MethodTrace.exit(40907)
            return false
        }
        if (content != other.content) {
            MethodTrace.exit(40907)
            return false
        }
        // Uses VideoReply's equals when both replies are present; two null replies count as equal,
        // and a null reply against a non-null one counts as unequal.
        if (reply != other.reply) {
            MethodTrace.exit(40907)
            return false
        }
        MethodTrace.exit(40907)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(40887)
        var result = id.hashCode()
        result = 31 * result + cloudUserName.hashCode()
        // Long.hashCode folds the high and low 32 bits of time together into one Int.
        result = 31 * result + time.hashCode()
        result = 31 * result + content.hashCode()
        // A missing reply contributes 0, so for a comment without a reply the hash depends on the
        // first four fields alone.
        result = 31 * result + (reply?.hashCode() ?: 0)
        MethodTrace.exit(40887)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(40877)
        val stringBuilder = StringBuilder()
        stringBuilder.append("VideoComment(")
        stringBuilder.append("id=").append(id).append(", ")
        stringBuilder.append("cloudUserName=").append(cloudUserName).append(", ")
        stringBuilder.append("time=").append(time).append(", ")
        stringBuilder.append("content=").append(content).append(", ")
        stringBuilder.append("reply=").append(reply)
        stringBuilder.append(")")
        MethodTrace.exit(40877)
        return stringBuilder.toString()
    }
}
