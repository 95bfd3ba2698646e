package com.jaltatia.storage

import android.content.Context
import java.io.File

/** The app's cache folder, which the mine tools measure and clear. */
object StorageUtils {
    /** The external cache folder while shared storage is there, else the internal one. */
    @JvmStatic
    fun getCacheDirectory(context: Context): File? = context.externalCacheDir ?: context.cacheDir
}
