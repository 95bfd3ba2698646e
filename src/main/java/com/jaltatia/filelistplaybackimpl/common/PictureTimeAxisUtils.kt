package com.jaltatia.filelistplaybackimpl.common

import android.content.Context
import app.constants.StoragePaths
import java.io.File

/**
 * The time axis screenshots saved in a record folder (StoragePaths.TIMELINE_CACHE_DIR/<folder>),
 * named <device>_<channel>_<milliseconds>.
 */
object PictureTimeAxisUtils {

    /** The time of the folder's first screenshot of the device channel; 0 when it holds none. */
    fun getStartTimestamp(context: Context, recordFolder: Long, deviceId: String, channelId: Int): Long {
        val folder = File(StoragePaths.TIMELINE_CACHE_DIR, recordFolder.toString())
        val prefix = deviceId + "_" + channelId + "_"
        return folder.listFiles()?.mapNotNull { file ->
            val name = file.name.substringBefore(".")
            if (name.contains(prefix)) name.split("_").getOrNull(2)?.toLongOrNull() else null
        }?.minOrNull() ?: 0L
    }
}
