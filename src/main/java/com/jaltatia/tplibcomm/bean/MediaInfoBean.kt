/*
 * Describes the audio and video parameters of a media stream in mutable fields. toString and
 * hashCode are traced through MethodTrace, while equals is untraced and checks the same eleven
 * fields. Equality and hash both depend on var fields, so changing one after the object is stored
 * as a key in a hash-based set or map changes its hash.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class MediaInfoBean(
        var audioCodec: Int = 0,
        var sampleRate: Int = 0,
        var numbits: Int = 0,
        var channels: Int = 0,
        var audioBitRate: Int = 0,
        var videoCodec: Int = 0,
        var width: Int = 0,
        var height: Int = 0,
        var needBlur: Boolean = false,
        var frameRate: Int = 0,
        var videoBitRate: Int = 0
) {
    override fun toString(): String {
        MethodTrace.enter(56618)
        val mediaInfoBean =
            "MediaInfoBean(audioCodec=$audioCodec, sampleRate=$sampleRate, numbits=$numbits," +
                " channels=$channels, audioBitRate=$audioBitRate, videoCodec=$videoCodec," +
                " width=$width, height=$height, needBlur=$needBlur, frameRate=$frameRate," +
                " videoBitRate=$videoBitRate)"
        MethodTrace.exit(56618)
        return mediaInfoBean
    }

    /**
     * Combines the fields in declaration order with multiplier 31, and Int.hashCode is the value
     * itself. A default all-zero bean therefore hashes to 0, while a bean with only frameRate = 1
     * hashes to 31, because videoBitRate is folded in after it.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(56642)
        var result = audioCodec.hashCode()
        result = 31 * result + sampleRate.hashCode()
        result = 31 * result + numbits.hashCode()
        result = 31 * result + channels.hashCode()
        result = 31 * result + audioBitRate.hashCode()
        result = 31 * result + videoCodec.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + height.hashCode()
        // the flag contributes 1 or 0
        result = 31 * result + (if (needBlur) 1 else 0)
        result = 31 * result + frameRate.hashCode()
        result = 31 * result + videoBitRate.hashCode()
        MethodTrace.exit(56642)
        return result
    }

    /**
     * Returns false at the first differing field, checking the fields in the same order hashCode
     * uses.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaInfoBean) return false

        if (audioCodec != other.audioCodec) return false
        if (sampleRate != other.sampleRate) return false
        if (numbits != other.numbits) return false
        if (channels != other.channels) return false
        if (audioBitRate != other.audioBitRate) return false
        if (videoCodec != other.videoCodec) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (needBlur != other.needBlur) return false
        if (frameRate != other.frameRate) return false
        if (videoBitRate != other.videoBitRate) return false

        return true
    }
}
