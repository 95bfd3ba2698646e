// Stand-in for the stitching part of the native media library libTPMediaKit behind TPAppStitchUtils (its
// `external` functions now call this object): no build of it can be had, and the renderer that draws the
// stitched picture is not rebuilt. It keeps the cache folder and the model path it is given; a map key names
// the device, its channels, the play type and the map version; a map is cached when a file of that key lies in
// the folder, and removing or clearing deletes those files. No camera is here to send a stitch map, so a
// preload makes none.
package com.jaltatia.media.jni

import java.io.File

@Suppress("UNUSED_PARAMETER")
internal object StitchMapNative {
    @Volatile
    private var cacheDir: File? = null

    @Volatile
    private var modelPath: String? = null

    /** The stand-in is plain JVM code: there is no library to load. */
    fun loadLibrary(name: String) = Unit

    fun setMapCacheDir(dir: String): Boolean {
        val folder = File(dir)
        if (!folder.isDirectory && !folder.mkdirs()) return false
        cacheDir = folder
        return true
    }

    fun setModelPath(path: String) { modelPath = path }

    fun preloadStitchMap(key: String) = Unit

    fun buildStitchMapKey(deviceId: String, channelIds: IntArray, type: String, version: Int): String =
        "${deviceId}_${channelIds.joinToString("-")}_${type}_v$version"

    fun buildAlbumStitchMapKey(albumId: String, version: Int): String = "album_${albumId}_v$version"

    fun isMapCached(key: String): Boolean = cacheDir?.let { File(it, key).isFile } ?: false

    fun removeStitchMapCache(key: String): Boolean = cacheDir?.let { File(it, key).delete() } ?: false

    fun clearStitchMapCache(): Boolean =
        cacheDir?.listFiles()?.all { !it.isFile || it.delete() } ?: false

    fun clearMemoryCache() = Unit
}
