/*
 * Lists push channels with their tokens plus an OS tag defaulting to ANDROID, and defines equality
 * over the array's contents.
 */
package com.jaltatia.tpmsgimplmodule.bean

data class PushTokenBean(
    val channel: Array<PostChannelInfoBean>? = null,
    val os: String = "ANDROID"
) {
    // Arrays are compared by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PushTokenBean

        // Both channels null counts as equal; exactly one null does not.
        if (channel != null) {
            if (other.channel == null) return false
            if (!channel.contentEquals(other.channel)) return false
        } else if (other.channel != null) return false
        if (os != other.os) return false

        return true
    }

    /**
     * contentHashCode keeps the hash consistent with the content-based equals; a null channel
     * contributes 0 before os is mixed in by 31.
     */
    override fun hashCode(): Int {
        var result = channel?.contentHashCode() ?: 0
        result = 31 * result + os.hashCode()
        return result
    }
}
