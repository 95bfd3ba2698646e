/*
 * Maps a face-picture record, which Gson reads from snake_case JSON keys, into a CloudStorageEvent
 * carrying the start and end times and the URL-decoded background path as its cover image. The id
 * field has no SerializedName, so its JSON key is "id".
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

data class DevFacePictureBean(@SerializedName(value = "capture_time") val captureTime : String? = null,
                              @SerializedName(value = "start_time") val startTime: String? = null,
                              @SerializedName(value = "end_time") val endTime: String? = null,
                              @SerializedName(value = "snapshot_path") val snapshotPath: String? = null,
                              @SerializedName(value = "snapshot_id") val snapshotId: String? = null,
                              @SerializedName(value = "background_path") val backgroundPath: String? = null,
                              @SerializedName(value = "most_similar_id") val mostSimilarId : String? = null,
                              val id: String? = null
) {

    //transfer
    @Throws(UnsupportedEncodingException::class)
    fun toCloudStorageEvent(): CloudStorageEvent {
        MethodTrace.enter(31928)
        // Null or non-numeric times become 0L, e.g. "1500" gives 1500L but "15.0" gives 0L.
        val cloudStorageEvent = CloudStorageEvent(
            startTime?.toLongOrNull() ?: 0L,
            endTime?.toLongOrNull() ?: 0L, "")
        // A null backgroundPath yields an empty cover path; %XX escapes and '+' are decoded as
        // UTF-8.
        cloudStorageEvent.coverImgpath = URLDecoder.decode(backgroundPath ?:"","UTF-8")
        MethodTrace.exit(31928)
        return cloudStorageEvent
    }

}
