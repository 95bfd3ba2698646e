/*
 * Converts a face-video record from JSON into a CloudStorageEvent whose thumbnails are the raw
 * background paths and whose cover is the first path, URL-decoded.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

data class DevFaceVideoBean(@SerializedName(value = "start_time") val startTime: String? = null,
                       @SerializedName(value = "end_time") val endTime: String? = null,
                       @SerializedName(value = "background_paths") val backgroundPaths: ArrayList<String>? = null) {

    //transfer
    @Throws(UnsupportedEncodingException::class)
    fun toCloudStorageEvent(): CloudStorageEvent {
        MethodTrace.enter(32257)
        val cloudStorageEvent = CloudStorageEvent(
            startTime?.toLongOrNull() ?: 0L,
            endTime?.toLongOrNull() ?: 0L, "")
        // Thumbnails get the paths undecoded and possibly null; only the cover below is decoded.
        cloudStorageEvent.setThumbUrls(backgroundPaths)
        // The empty check guards get(0), and with a null or empty list the cover path is left
        // unset.
        if (!backgroundPaths.isNullOrEmpty()) {
            cloudStorageEvent.coverImgpath = URLDecoder.decode(backgroundPaths?.get(0) ?: "","UTF-8")
        }
        MethodTrace.exit(32257)
        return cloudStorageEvent
    }
}
