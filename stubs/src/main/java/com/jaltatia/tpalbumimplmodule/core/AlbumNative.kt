// Stand-in for the native album library libtpalbumimplmodule (with c++_shared) behind
// AlbumManagerImpl's `external` functions: no build of it can be had. The library keeps the local
// album (the photos and recordings the app saved) in a folder and indexes it by day. Here the
// index is the album folder itself: saving copies the file into it, loadData lists it again,
// sections are days (newest first), items the files of a day (newest first); the device, channel
// and display settings of a file saved in this run are kept in memory. No media decoder, renderer
// or stitcher runs here: frame reads and video thumbnails answer -1, a photo's thumbnail is the
// photo itself.
package com.jaltatia.tpalbumimplmodule.core

import com.jaltatia.tpalbumimplmodule.bean.AlbumExportInfo
import com.jaltatia.tpalbumimplmodule.bean.AlbumExportListener
import com.jaltatia.tpalbumimplmodule.bean.SaveMultiFileResultBean
import com.jaltatia.util.TPTimeUtils
import java.io.File
import java.util.Calendar

internal object AlbumNative {
    private const val ERROR = -1
    private val PHOTO_EXT = setOf("jpg", "jpeg", "png", "bmp")

    private class Item(val file: File) {
        var devId = ""
        var channel = -1
        var videoType = 0
        var displayMode = 0
        var installMode = 0
        var multiFiles: List<String> = emptyList()
        val time: Long get() = file.lastModified()
        val isPhoto: Boolean get() = file.extension.lowercase() in PHOTO_EXT
    }

    private class Album(val root: File) {
        val known = HashMap<String, Item>()
        var sections: List<List<Item>> = emptyList()
        var exportPath: String? = null
        var cancelled = false
        var exportedPhotos = 0
        var exportedVideos = 0
    }

    /** The stand-in is plain JVM code: there is no library to load. */
    fun loadLibrary(name: String) = Unit

    private val albums = HashMap<Long, Album>()
    private var nextHandle = 1L

    @Synchronized
    fun init(path: String): Long {
        val album = Album(File(path).apply { mkdirs() })
        albums[nextHandle] = album
        load(album)
        return nextHandle++
    }

    @Synchronized
    fun deInit(handle: Long) {
        albums.remove(handle)
    }

    private fun album(handle: Long): Album = synchronized(this) { albums.getValue(handle) }

    /** Days are the app's (the time zone it hands the native libraries: the phone's, or GMT+8 unsynced). */
    private fun dayOf(time: Long): Long = TPTimeUtils.ignoreTimeInADay(time).timeInMillis

    private fun load(album: Album): Int {
        val files = album.root.listFiles { f -> f.isFile }.orEmpty()
        val items = files.map { f -> album.known.getOrPut(f.absolutePath) { Item(f) } }.sortedByDescending { it.time }
        album.sections = items.groupBy { dayOf(it.time) }.values.toList()
        return 0
    }

    private fun item(handle: Long, section: Int, item: Int): Item? = album(handle).sections.getOrNull(section)?.getOrNull(item)

    fun localAlbumReqLoadDataNative(handle: Long): Int = load(album(handle))
    fun localAlbumReqGetNumberOfSectionNative(handle: Long): Int = album(handle).sections.size
    fun localAlbumReqGetNumberOfItemInSectionNative(section: Int, handle: Long): Int = album(handle).sections.getOrNull(section)?.size ?: 0
    fun localAlbumReqGetNumberOfItemInAllSectionsNative(handle: Long): Int = album(handle).sections.sumOf { it.size }

    /** The day of a section as yyyyMMdd (20240315). */
    fun localAlbumReqGetSectionDateNative(section: Int, handle: Long): Int =
        album(handle).sections.getOrNull(section)?.firstOrNull()?.let { item ->
            TPTimeUtils.getCalendarInGMTByTimeZone().run {
                timeInMillis = item.time
                get(Calendar.YEAR) * 10000 + (get(Calendar.MONTH) + 1) * 100 + get(Calendar.DAY_OF_MONTH)
            }
        } ?: 0

    /** The position of (section, item) in the whole list, and back. */
    fun localAlbumTransformMediaListIndexNative(section: Int, item: Int, handle: Long): Int {
        val sections = album(handle).sections
        if (section !in sections.indices || item !in sections[section].indices) return ERROR
        return sections.take(section).sumOf { it.size } + item
    }

    fun localAlbumTransformMediaListIndexNative(index: Int, handle: Long): IntArray {
        var rest = index
        album(handle).sections.forEachIndexed { s, list ->
            if (rest in list.indices) return intArrayOf(s, rest)
            rest -= list.size
        }
        return intArrayOf(ERROR, ERROR)
    }

    fun localAlbumGetPathNative(section: Int, item: Int, handle: Long): String = item(handle, section, item)?.file?.absolutePath ?: ""
    fun localAlbumGetMediaNameNative(section: Int, item: Int, handle: Long): String = item(handle, section, item)?.file?.name ?: ""
    fun localAlbumIsPhotoNative(section: Int, item: Int, handle: Long): Boolean = item(handle, section, item)?.isPhoto ?: false
    fun localAlbumGetMediaCreateTimeNative(section: Int, item: Int, handle: Long): Long = item(handle, section, item)?.time ?: 0L
    fun localAlbumGetMediaOSDTimeNative(section: Int, item: Int, handle: Long): Long = localAlbumGetMediaCreateTimeNative(section, item, handle)
    fun localAlbumGetMediaOSDStartTimeNative(section: Int, item: Int, handle: Long): Long = localAlbumGetMediaCreateTimeNative(section, item, handle)
    fun localAlbumGetMediaOSDEndTimeNative(section: Int, item: Int, handle: Long): Long = localAlbumGetMediaCreateTimeNative(section, item, handle)
    fun localAlbumGetStartTimeStampNative(section: Int, item: Int, handle: Long): Long = localAlbumGetMediaCreateTimeNative(section, item, handle)
    fun localAlbumGetCloudTimeStampNative(section: Int, item: Int, handle: Long): Long = localAlbumGetMediaCreateTimeNative(section, item, handle)
    fun localAlbumGetCloudDeviceIDNative(section: Int, item: Int, handle: Long): String = item(handle, section, item)?.devId ?: ""
    fun localAlbumGetCloudChannelIDNative(section: Int, item: Int, handle: Long): Int = item(handle, section, item)?.channel ?: ERROR
    fun localAlbumGetSubTypeNative(section: Int, item: Int, handle: Long): Int = item(handle, section, item)?.videoType ?: 0
    fun localAlbumGetDisplayModeNative(section: Int, item: Int, handle: Long): Int = item(handle, section, item)?.displayMode ?: 0
    fun localAlbumGetInstallModeNative(section: Int, item: Int, handle: Long): Int = item(handle, section, item)?.installMode ?: 0

    fun localAlbumSetDisplayModeNative(section: Int, item: Int, displayMode: Int, handle: Long): Int =
        item(handle, section, item)?.let { it.displayMode = displayMode; 0 } ?: ERROR

    fun localAlbumSetInstallModeNative(section: Int, item: Int, installMode: Int, handle: Long): Int =
        item(handle, section, item)?.let { it.installMode = installMode; 0 } ?: ERROR

    fun localAlbumIsSupportMultiFileNative(section: Int, item: Int, handle: Long): Boolean = (item(handle, section, item)?.multiFiles?.size ?: 0) > 1
    fun localAlbumGetMultiFilePathsNative(section: Int, item: Int, handle: Long): ArrayList<String> = ArrayList(item(handle, section, item)?.multiFiles.orEmpty())
    fun localAlbumGetMultiFileTypeNative(section: Int, item: Int, handle: Long): Int = localAlbumGetSubTypeNative(section, item, handle)

    // No media is parsed here: the fish-eye, stitch, privacy and cloud properties a file's header
    // would give are absent, the display ratio is unknown (0) and durations are 0.
    fun localAlbumIsCloudIndexMediaNative(section: Int, item: Int, handle: Long) = false
    fun localAlbumIsCloudMultiMediaNative(section: Int, item: Int, order: Int, handle: Long) = false
    fun localAlbumIsCondenceVideoMediaNative(section: Int, item: Int, handle: Long) = false
    fun localAlbumIsDualStitchingMediaNative(section: Int, item: Int, handle: Long) = false
    fun localAlbumIsAppStitchMediaNative(section: Int, item: Int, handle: Long) = false
    fun localAlbumIsFishMediaNative(section: Int, item: Int, displayMode: Int, handle: Long) = false
    fun localAlbumIsNeedPrivacyCoverNative(section: Int, item: Int, handle: Long) = false
    fun localAlbumIsPanoramaStitchCloseupMediaNative(section: Int, item: Int, order: Int, handle: Long) = false
    fun localAlbumGetStitchMapKeyNative(section: Int, item: Int, handle: Long): String? = null
    fun localAlbumGetTopDisplayModesNative(section: Int, item: Int, handle: Long): IntArray? = null
    fun localAlbumGetWallDisplayModesNative(section: Int, item: Int, handle: Long): IntArray? = null
    fun localAlbumGetVideoTypeCircleNative(section: Int, item: Int, handle: Long) = 0
    fun localAlbumGetCenterCalibrationNative(section: Int, item: Int, handle: Long) = 0
    fun localAlbumGetRotateTypeNative(section: Int, item: Int, handle: Long) = 0
    fun localAlbumGetAVSyncModeNative(section: Int, item: Int, handle: Long) = 0
    fun localAlbumGetCircleCenterXNative(section: Int, item: Int, handle: Long) = 0f
    fun localAlbumGetCircleCenterYNative(section: Int, item: Int, handle: Long) = 0f
    fun localAlbumGetRadiusNative(section: Int, item: Int, handle: Long) = 0f
    fun localAlbumGetInvalidPixelRatioNative(section: Int, item: Int, handle: Long) = 0f
    fun localAlbumGetDisplayRatioNative(section: Int, item: Int, handle: Long) = 0.0
    fun localAlbumGetMultiFileDisplayRatioNative(section: Int, item: Int, order: Int, handle: Long) = 0.0
    fun localAlbumReqGetDurationNative(section: Int, item: Int, handle: Long) = 0
    fun localAlbumGetDataSourceOfAlbumItemNative(section: Int, item: Int, alreadyShowInPlayView: Int, handle: Long) = 0L
    fun localAlbumGetAVFramePointerNative(section: Int, item: Int, handle: Long) = 0L
    fun localAlbumReqGetAVFrameNative(section: Int, item: Int, isAvSync: Boolean, framePointer: Long, avFrameId: Int, handle: Long) = ERROR
    fun localAlbumReqGetAVFrameFromJPGNative(section: Int, item: Int, avFrameId: Int, filePath: String, handle: Long) = ERROR
    fun localAlbumGetAVFrameAtPathNative(filePath: String?, isParseOSD: Boolean, framePointer: Long, handle: Long) = ERROR

    /** A photo is its own thumbnail; a video needs the decoder, which is not here. */
    fun localAlbumReqThumbnailForTSNative(filePath: String, isAvGen: Boolean, thumbnailPath: String, handle: Long): Int {
        val source = File(filePath)
        if (!source.isFile || source.extension.lowercase() !in PHOTO_EXT) return ERROR
        return runCatching { source.copyTo(File(thumbnailPath), overwrite = true); 0 }.getOrDefault(ERROR)
    }

    fun localAlbumReqLoadVideoThumbAtIndexNative(section: Int, item: Int, streamType: Int, isAvGen: Boolean, thumbnailPath: String, handle: Long): Int =
        localAlbumReqThumbnailForTSNative(localAlbumGetPathNative(section, item, handle), isAvGen, thumbnailPath, handle)

    fun localAlbumGetCachedThumbNative(filePath: String, handle: Long): String =
        File(filePath).takeIf { it.isFile && it.extension.lowercase() in PHOTO_EXT }?.absolutePath ?: ""

    /** Copies the file into the album (a file already in its folder stays) and indexes it; answers the saved path, "" when it can't be copied. */
    @Synchronized
    fun localAlbumSaveFileNative(
        filesPath: String, videoType: Int, devID: String, videoChannelID: Int, shouldSaveAsPrivacy: Boolean, handle: Long,
        incrementNum: String?, watermarkText: String?, displayMode: Int, installStyle: Int, isEncryptedFile: Boolean,
        networkType: Int, selectedIndex: Long, exportDuration: Long, fullfillImg: Int
    ): String {
        val album = album(handle)
        val source = File(filesPath.removePrefix("file://"))
        if (!source.isFile) return ""
        val target = if (source.absoluteFile.parentFile == album.root.absoluteFile) source.absoluteFile
            else File(album.root, "${devID}_${videoChannelID}_${System.currentTimeMillis()}${incrementNum.orEmpty()}.${source.extension}")
        if (target != source.absoluteFile && runCatching { source.copyTo(target, overwrite = true) }.isFailure) return ""
        album.known[target.absolutePath] = Item(target).apply {
            devId = devID; channel = videoChannelID; this.videoType = videoType
            this.displayMode = displayMode; installMode = installStyle
        }
        load(album)
        return target.absolutePath
    }

    @Synchronized
    fun localAlbumSaveMultiFilesNative(
        filesPath: Array<String>, videoType: Int, devID: String, videoChannels: IntArray, handle: Long,
        displayMode: Int, installStyle: Int, exportDuration: Long, networkType: Int, fileName: String
    ): SaveMultiFileResultBean? {
        val saved = filesPath.mapIndexed { i, path ->
            localAlbumSaveFileNative(path, videoType, devID, videoChannels.getOrElse(i) { -1 }, false, handle, "_$i", null,
                displayMode, installStyle, false, networkType, 0L, exportDuration, 0)
        }
        if (saved.any { it.isEmpty() }) return null
        album(handle).known.getValue(saved[0]).multiFiles = saved
        return SaveMultiFileResultBean(saved.toTypedArray(), saved[0])
    }

    fun localAlbumSaveHeatMapFileNative(
        tmpSavePath: String, videoType: Int, devID: String, chID: Int, sSecsSinceEpoch: Long, eSecsSinceEpoch: Long, handle: Long
    ): String = localAlbumSaveFileNative(tmpSavePath, videoType, devID, chID, false, handle, null, null, 0, 0, false, 0, 0L, 0L, 0)

    @Synchronized
    fun localAlbumReqDeleteItemsNative(filesType: IntArray?, fileIndex: IntArray?, handle: Long): Int {
        val album = album(handle)
        val items = pairs(filesType, fileIndex).mapNotNull { (s, i) -> item(handle, s, i) }
        items.forEach { it.file.delete(); album.known.remove(it.file.absolutePath) }
        load(album)
        return 0
    }

    private fun pairs(sections: IntArray?, items: IntArray?): List<Pair<Int, Int>> =
        if (sections == null || items == null) emptyList() else sections.zip(items)

    @Synchronized
    fun localAlbumSetExportPathNative(exportPath: String, handle: Long): Int {
        album(handle).exportPath = exportPath
        return 0
    }

    fun localAlbumCancelExportNative(handle: Long): Int {
        album(handle).cancelled = true
        return 0
    }

    fun localAlbumGetExportPhotoNumNative(handle: Long): Int = album(handle).exportedPhotos
    fun localAlbumGetExportVideoNumNative(handle: Long): Int = album(handle).exportedVideos

    /** Exports the chosen (section, item) files: a copy into the export path, reported file by file. */
    fun localAlbumExportItemsNative(
        filesType: IntArray?, fileIndex: IntArray?, needThumbnail: Boolean, resolution: Int, width: Int,
        height: Int, decodingMode: Int, encodingMode: Int, listener: AlbumExportListener, handle: Long
    ): Int = export(pairs(filesType, fileIndex).mapNotNull { (s, i) -> item(handle, s, i)?.file }, listener, handle)

    fun localAlbumExportItemsByFilePathNative(
        filePaths: Array<String>, seconds: Int, isNtpEnable: Boolean, resolution: Int, width: Int,
        height: Int, decodingMode: Int, encodingMode: Int, listener: AlbumExportListener, handle: Long
    ): Int = export(filePaths.map { File(it) }, listener, handle)

    private fun export(files: List<File>, listener: AlbumExportListener, handle: Long): Int {
        val album = album(handle)
        val dir = File(album.exportPath ?: return ERROR).apply { mkdirs() }
        album.cancelled = false
        album.exportedPhotos = files.count { it.extension.lowercase() in PHOTO_EXT }
        album.exportedVideos = files.size - album.exportedPhotos
        var ok = 0
        var failed = 0
        // The library's codes: 3 announces the photo and video counts, 0 one file done, then 1
        // (finished) or -2 (cancelled) ends the export with its counts.
        listener.callback(AlbumExportInfo(3, 0, 0, 0, 0, ""))
        for (file in files) {
            if (album.cancelled) {
                listener.callback(AlbumExportInfo(-2, 0, 0, ok, files.size - ok, ""))
                return ERROR
            }
            val target = File(dir, file.name)
            val copied = runCatching { file.copyTo(target, overwrite = true) }.isSuccess
            val type = if (file.extension.lowercase() in PHOTO_EXT) 0 else 1
            if (copied) {
                ok++
                listener.callback(AlbumExportInfo(0, type, (ok + failed) * 100 / files.size, ok, failed, target.absolutePath))
            } else {
                failed++
            }
        }
        listener.callback(AlbumExportInfo(1, 0, 100, ok, failed, ""))
        return if (failed == 0) 0 else ERROR
    }

    /** The app version 3 database is the library's own format, which is not here: there is nothing to read. */
    fun startMigrationFromAPPVersion3Native(baseRootPath: String, devDbPath: String, albumRootPath: String) = Unit
}
