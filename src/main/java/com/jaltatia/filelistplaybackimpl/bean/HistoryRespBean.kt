/*
 * Holds one history record whose times and sizes arrive as strings, and converts it into a
 * CloudStorageEvent. Numeric strings are parsed to Long, and null fields fall back to 0 or stay
 * null.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import tracelog.MethodTrace

data class HistoryRespBean(
    val timestamp: String? = null,
    var visitorId: String? = null,
    val videoTimestamp: String? = null,
    val snapshotUrl: String? = null,
    val baseUrl: String? = null,
    val secretKeyId: String? = null,
    val fileSize: String? = null,
    val duration: Int,
    val maxDuration: Int,
    val snapshotUrlList: ArrayList<String>? = null,
    val similarVisitorId: String? = null,
    val similarVisitorComment: String? = null,
    val needHiddenVideo: Int? = null
) {
    /**
     * timestamp and videoTimestamp go through toLong, so a non-numeric string throws
     * NumberFormatException, while null gives 0L. For example, duration 0 with maxDuration 45
     * yields 45.
     */
    fun toCloudStorageEvent(): CloudStorageEvent {
        MethodTrace.enter(45365)
        // A zero duration falls back to the maximum duration
        val cloudStorageEvent = CloudStorageEvent(
            timestamp?.toLong() ?: 0L,
            if (duration == 0) maxDuration else duration,
            snapshotUrl
        )
        cloudStorageEvent.mStrFileSize = fileSize
        cloudStorageEvent.mBaseUrl = baseUrl
        cloudStorageEvent.mEncryptKey = secretKeyId
        cloudStorageEvent.mVideoTimeStamp = videoTimestamp?.toLong() ?: 0L
        // snapshotUrl is used twice: as a constructor argument and as the cover image path.
        cloudStorageEvent.coverImgpath = snapshotUrl
        // A null needHiddenVideo is passed as 0.
        cloudStorageEvent.setNeedHiddenVideo(needHiddenVideo ?: 0)
        MethodTrace.exit(45365)
        return cloudStorageEvent
    }
}
