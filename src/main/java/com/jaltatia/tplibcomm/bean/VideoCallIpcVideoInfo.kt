/*
 * Parses the raw strings of a call's video settings into typed values: codec code, pixel Size,
 * frame rate and bits per second. Each getter reads its own field on each call and returns null
 * for a missing, empty or non-positive value.
 */
package com.jaltatia.tplibcomm.bean

import android.text.TextUtils
import android.util.Size

import com.google.gson.annotations.SerializedName
import com.jaltatia.text.string.toIntSafe

import tracelog.MethodTrace

data class VideoCallIpcVideoInfo(
    val encode: String? = null,

    val resolution: String? = null,

    @SerializedName("frame_rate")
    val frameRate: String? = null,

    /**
     * unit Kbps
     */
    val bitrate: String? = null
) {
    fun getCodec(): Int? {
        MethodTrace.begin(63853)
        // Exact, case-sensitive match; any other encode string gives null.
        return when (encode) {
            "H264" -> 100
            "H265" -> 101
            else -> null
        }.also { MethodTrace.end(63853) }
    }

    fun getResolution_2(): Size? {
        MethodTrace.begin(63863)
        if (resolution == null || TextUtils.isEmpty(resolution)) {
            return null.also { MethodTrace.end(63863) }
        }
        // "1280 * 720" becomes Size(1280, 720); three parts such as "1*2*3", or a side not above
        // zero, give null.
        val resolutions = resolution.trim()
            .split(Regex("\\s*\\*\\s*"))
        return (if (resolutions.size == 2 && resolutions[0].toIntSafe() > 0 && resolutions[1].toIntSafe() > 0) {
            Size(
                resolutions[0].toIntSafe(), resolutions[1].toIntSafe()
            )
        } else null).also { MethodTrace.end(63863) }
    }

    fun getFrameRate_2(): Int? {
        MethodTrace.begin(63866)
        if (frameRate == null || TextUtils.isEmpty(frameRate)) {
            return null.also { MethodTrace.end(63866) }
        }
        val frameRateTemp = frameRate.toIntSafe()
        // The int packs two 16-bit halves: 0x0001001E gives numerator 1 and denominator 30, so 30;
        // a denominator below the numerator divides to 0 and gives null.
        val numerator = frameRateTemp shr 16
        val denominator = frameRateTemp and 0xFFFF

        //若 numerator <= 0,返回 null
        return (if (numerator > 0 && denominator / numerator > 0) {
            denominator / numerator
        } else null).also { MethodTrace.end(63866) }
    }

    /**
     * @return 单位换成bps
     */
    fun getBitrate_2(): Int? {
        MethodTrace.begin(63871)
        if (bitrate == null || TextUtils.isEmpty(bitrate)) {
            return null.also { MethodTrace.end(63871) }
        }
        return (if (bitrate.toIntSafe() > 0) {
            // Kbps to bps by a factor of 1024, e.g. "512" gives 524288.
            bitrate.toIntSafe() * 1024
        } else null).also { MethodTrace.end(63871) }
    }
}
