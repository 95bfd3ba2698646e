/*
 * Gives Kotlin callers one entry point to native stitch-map handling in StitchMapNative: cache
 * directory and model setup, key building, cache checks, preloading, removal and clearing. Device,
 * channel, play type and version are turned into a string key by native code, and that key drives
 * the cache checks, preloads and removals. Preload requests return at once through the callback
 * when the key is already cached. Otherwise they preload on Dispatchers.IO and then call back on
 * Dispatchers.Main. Each public method is wrapped in MethodTrace enter/exit.
 */
package com.jaltatia.media.jni

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import tracelog.MethodTrace

object TPAppStitchUtils {

    /**
     * Values meant for the playType parameter of the key-building and cache methods below.
     */
    const val STITCH_MAP_TYPE_PREVIEW = "preview"

    const val STITCH_MAP_TYPE_PLAYBACK = "playback"

    const val STITCH_MAP_TYPE_ALBUM = "album"

    /**
     * V1 版本 MAP 文件
     */
    const val STITCH_MAP_FILE_VERSION_V1 = 0

    /**
     * The object's initializer runs on first access, so the library is loaded before any
     * StitchMapNative call made through this object.
     */
    init {
        MethodTrace.enter(55731)
        StitchMapNative.loadLibrary("TPMediaKit")
        MethodTrace.exit(55731)
    }

    fun setMapCacheDir(cacheDir: String): Boolean {
        MethodTrace.enter(55649)
        val result = nativeSetMapCacheDir(cacheDir)
        MethodTrace.exit(55649)
        return result
    }

    fun setModelPath(modelPath: String) {
        MethodTrace.enter(55651)
        nativeSetModelPath(modelPath)
        MethodTrace.exit(55651)
    }

    /**
     * When the key is cached, the callback runs right away on the caller's thread. Otherwise it
     * runs on Main after the native preload returns. The preload has no result to check, so the
     * callback does not signal success. If the scope is cancelled first, the callback may never
     * run.
     */
    fun reqPreloadStitchMap(
        scope: CoroutineScope,
        deviceId: String,
        channelIds: List<Int>,
        playType: String,
        version: Int,
        callback: () -> Unit
    ) {
        MethodTrace.enter(55668)
        val key = buildStitchMapKey(deviceId, channelIds, playType, version)
        if (isMapCached(key)) {
            callback.invoke()
            MethodTrace.exit(55668)
            return
        }

        // The launch does not suspend, so the MethodTrace exit below fires before the preload
        // finishes.
        scope.launch(Dispatchers.IO) {
            nativePreloadStitchMap(key)
            withContext(Dispatchers.Main) {
                callback.invoke()
            }
        }
        MethodTrace.exit(55668)
    }

    /**
     * Builds the same key that reqPreloadStitchMap uses and checks it, so both agree on what
     * counts as cached.
     */
    fun isMapCached(
        deviceId: String,
        channelIds: List<Int>,
        playType: String,
        version: Int
    ): Boolean {
        MethodTrace.enter(55686)
        val key = buildStitchMapKey(deviceId, channelIds, playType, version)
        val result = isMapCached(key)
        MethodTrace.exit(55686)
        return result
    }

    /**
     * Key-based form, shared by the public overload and by reqPreloadAlbumStitchMap, which already
     * holds a key.
     */
    private fun isMapCached(key: String): Boolean {
        MethodTrace.enter(55680)
        val result = nativeIsMapCached(key)
        MethodTrace.exit(55680)
        return result
    }

    fun removeStitchMapCache(
        deviceId: String,
        channelIds: List<Int>,
        playType: String,
        version: Int
    ): Boolean {
        MethodTrace.enter(55702)
        val key = buildStitchMapKey(deviceId, channelIds, playType, version)
        val result = removeStitchMapCache(key)
        MethodTrace.exit(55702)
        return result
    }

    /**
     * channelIds is copied into an IntArray in list order for the native call.
     */
    fun buildStitchMapKey(
        deviceId: String,
        channelIds: List<Int>,
        playType: String,
        version: Int
    ): String {
        MethodTrace.enter(55677)
        val key = nativeBuildStitchMapKey(deviceId, channelIds.toIntArray(), playType, version)
        MethodTrace.exit(55677)
        return key
    }

    fun buildAlbumStitchMapKey(
        albumId: String,
        version: Int
    ): String {
        MethodTrace.enter(55708)
        val result = nativeBuildAlbumStitchMapKey(albumId, version)
        MethodTrace.exit(55708)
        return result
    }

    /**
     * Takes a ready key, such as one from buildAlbumStitchMapKey, and otherwise follows the same
     * cached-or-preload flow as reqPreloadStitchMap.
     */
    fun reqPreloadAlbumStitchMap(
        scope: CoroutineScope,
        stitchMapKey: String,
        callback: () -> Unit
    ) {
        MethodTrace.enter(55719)
        if (isMapCached(stitchMapKey)) {
            callback.invoke()
            MethodTrace.exit(55719)
            return
        }

        scope.launch(Dispatchers.IO) {
            nativePreloadStitchMap(stitchMapKey)
            withContext(Dispatchers.Main) {
                callback.invoke()
            }
        }
        MethodTrace.exit(55719)
    }

    fun clearStitchMapCache(): Boolean {
        MethodTrace.enter(55720)
        val result = nativeClearStitchMapCache()
        MethodTrace.exit(55720)
        return result
    }

    fun clearMemoryCache() {
        MethodTrace.enter(55688)
        nativeClearMemoryCache()
        MethodTrace.exit(55688)
    }

    /**
     * Reached only through the public overload, which builds the key first.
     */
    private fun removeStitchMapCache(mapKey: String): Boolean {
        MethodTrace.enter(55692)
        val result = nativeRemoveStitchMapCache(mapKey)
        MethodTrace.exit(55692)
        return result
    }

    /**
     * These private wrappers each forward their arguments one to one to StitchMapNative and return
     * its result unchanged.
     */
    private fun nativeSetMapCacheDir(dir: String): Boolean = StitchMapNative.setMapCacheDir(dir)
    private fun nativeSetModelPath(modelPath: String) = StitchMapNative.setModelPath(modelPath)
    private fun nativePreloadStitchMap(key: String) = StitchMapNative.preloadStitchMap(key)

    private fun nativeBuildStitchMapKey(
        deviceId: String,
        channelIds: IntArray,
        type: String,
        version: Int
    ): String = StitchMapNative.buildStitchMapKey(deviceId, channelIds, type, version)

    private fun nativeBuildAlbumStitchMapKey(
        albumId: String,
        version: Int
    ): String = StitchMapNative.buildAlbumStitchMapKey(albumId, version)

    private fun nativeIsMapCached(
        mapKey: String
    ): Boolean = StitchMapNative.isMapCached(mapKey)

    private fun nativeRemoveStitchMapCache(
        mapKey: String
    ): Boolean = StitchMapNative.removeStitchMapCache(mapKey)

    private fun nativeClearStitchMapCache(): Boolean = StitchMapNative.clearStitchMapCache()

    private fun nativeClearMemoryCache() = StitchMapNative.clearMemoryCache()
}
