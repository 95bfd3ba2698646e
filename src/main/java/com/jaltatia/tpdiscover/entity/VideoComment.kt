package com.jaltatia.tpdiscover.entity

import tracelog.MethodTrace

/**
 * All parameters have defaults, so VideoComment() builds a complete sample comment. time is a
 * millisecond-scale Long, and reply is the only nullable field.
 */
data class VideoComment(
    val id: Int = 1,
    val cloudUserName: String = "123465",
    val time: Long = 1600326403877,
    val content: String = "ACME \u7684\u4ea7\u54c1\u771f\u7684\u662f\u2f46\u4e0e\u4f26\u2f50\u5462\uff01",
    val reply: VideoReply? = null
) {
    init {
        MethodTrace.v(40819)
        MethodTrace.y(40819)
    }

    /**
     * Every exit calls y with the number given to v at entry.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.v(40907)
        if (this === other) {
            MethodTrace.y(40907)
            return true
        }
        if (other !is VideoComment) {
            MethodTrace.y(40907)
            return false
        }

        if (id != other.id) {
            MethodTrace.y(40907)
            return false
        }
        if (cloudUserName != other.cloudUserName) {
            MethodTrace.y(40907)
            return false
        }
        if (time != other.time) {
            MethodTrace.y(40907)
            return false
        }
        if (content != other.content) {
            MethodTrace.y(40907)
            return false
        }
        // A null reply equals only another null reply.
        if (reply != other.reply) {
            MethodTrace.y(40907)
            return false
        }
        MethodTrace.y(40907)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.v(40887)
        var result = id.hashCode()
        result = 31 * result + cloudUserName.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + content.hashCode()
        // A null reply hashes as 0, which matches equals treating two null replies as equal.
        result = 31 * result + (reply?.hashCode() ?: 0)
        MethodTrace.y(40887)
        return result
    }

    override fun toString(): String {
        MethodTrace.v(40877)
        val stringBuilder = StringBuilder()
        stringBuilder.append("VideoComment(")
        stringBuilder.append("id=").append(id).append(", ")
        stringBuilder.append("cloudUserName=").append(cloudUserName).append(", ")
        stringBuilder.append("time=").append(time).append(", ")
        stringBuilder.append("content=").append(content).append(", ")
        stringBuilder.append("reply=").append(reply)
        stringBuilder.append(")")
        MethodTrace.y(40877)
        return stringBuilder.toString()
    }
}
