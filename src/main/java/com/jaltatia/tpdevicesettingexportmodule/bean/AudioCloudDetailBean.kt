/*
 * Holds a cloud audio file's id plus optional playback attributes, with equality, hashing and text
 * built by hand over all six fields. Each of these methods, and the init block, is bracketed by
 * MethodTrace enter and exit calls that share one id per method.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import tracelog.MethodTrace

data class AudioCloudDetailBean(
    val fileId: String,
    val voiceUrl: String?,
    val format: String?,
    val sampleRate: Int?,
    val bitWidth: Int?,
    val channel: Int?
) {
    /**
     * Runs on every construction, so each instance creation is recorded as an empty enter/exit
     * pair.
     */
    init {
        MethodTrace.enter(29127)
        MethodTrace.exit(29127)
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(29212)
        // Every return path calls exit with the same id that enter received on entry.
        if (this === other) {
            MethodTrace.exit(29212)
            return true
        }
        // The `!is` check also rejects null, so equals(null) returns false here.
        if (other !is AudioCloudDetailBean) {
            MethodTrace.exit(29212)
            return false
        }
        if (fileId != other.fileId) {
            MethodTrace.exit(29212)
            return false
        }
        if (voiceUrl != other.voiceUrl) {
            MethodTrace.exit(29212)
            return false
        }
        if (format != other.format) {
            MethodTrace.exit(29212)
            return false
        }
        if (sampleRate != other.sampleRate) {
            MethodTrace.exit(29212)
            return false
        }
        if (bitWidth != other.bitWidth) {
            MethodTrace.exit(29212)
            return false
        }
        // The result is kept in a local so exit can run before returning.
        val sameChannel = channel == other.channel
        MethodTrace.exit(29212)
        return sameChannel
    }

    override fun hashCode(): Int {
        MethodTrace.enter(29193)
        // Fields are folded in declaration order, multiplying by 31 after each, with null adding 0
        // and overflow wrapping as Int arithmetic. For example, if every nullable field is null
        // and fileId hashes to h, the result is h·31⁵.
        var result = fileId.hashCode() * 31
        result = (result + (voiceUrl?.hashCode() ?: 0)) * 31
        result = (result + (format?.hashCode() ?: 0)) * 31
        result = (result + (sampleRate?.hashCode() ?: 0)) * 31
        result = (result + (bitWidth?.hashCode() ?: 0)) * 31
        result += channel?.hashCode() ?: 0
        MethodTrace.exit(29193)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(29174)
        // Null fields are written as the text "null".
        val text = "AudioCloudDetailBean(fileId=" + fileId + ", voiceUrl=" + voiceUrl + ", format=" + format +
            ", sampleRate=" + sampleRate + ", bitWidth=" + bitWidth + ", channel=" + channel + ")"
        MethodTrace.exit(29174)
        return text
    }
}
