/*
 * Wraps a native album library behind a process-wide singleton. The first call that needs the
 * library lazily creates one native handle rooted at the album directory, and most public methods
 * pass their arguments plus that handle to a matching AlbumNative call. Save paths read the
 * per-device display mode and fisheye install style from storage before calling native, and they
 * consume the pending export duration. A one-time migration runs on IO and records its version in
 * shared preferences. Media saved by the player arrives through onMediaSaveCallback, is stored in
 * the album off the main thread, and is reported to saveCallback.
 */
package com.jaltatia.tpalbumimplmodule.core

import androidx.lifecycle.MutableLiveData
import app.album.ThumbnailTask
import app.async.RequestExecutor
import app.async.ResponseCallback
import app.channel.getMultiSensorChannelIds
import app.servicelocator.NativeMediaBridge
import app.servicelocator.ServiceProvider
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.media.jni.TPAVFrame
import com.jaltatia.media.jni.TPVideoStitch
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpalbumimplmodule.bean.AlbumExportListener
import com.jaltatia.tpalbumimplmodule.bean.SaveMultiFileResultBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import tracelog.MethodTrace
import ui.callback.DataProvider
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.atomic.AtomicLong
import com.jaltatia.tpalbumimplmodule.bean.AlbumExportInfo
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * 描述: 相册管理类，实现AlbumBridge
 */
object AlbumManagerImpl : NativeMediaBridge, IPCPlayerManager.MediaSaveCallback {
    /**
     * ALBUM_ROOT and ALBUM hold the same value, so getAlbumRootPath and getAlbumPath build the
     * same string. The native handle is created with that directory.
     */
    private const val ALBUM_ROOT = "/album"
    private const val DEV_DB = "/dev.db"
    private const val ALBUM = "/album"
    private const val EXPORT_TEMP = "/ExportTemp"
    /**
     * Preference key for the last completed migration version. needsMigration compares the stored
     * value (0 when missing) against CURRENT_MIGRATION_VERSION. Raising the constant to 2 makes
     * installs that stored 1 migrate again, provided dev.db still exists.
     */
    private const val SP_ALBUM_MIGRATION_VERSION = "sp_album_migration_version"
    private const val CURRENT_MIGRATION_VERSION = 1

    private val TAG = AlbumManagerImpl::class.java.simpleName

    /**
     * Computed once, on first access, from the application's filesDir. LazyThreadSafetyMode.NONE
     * means no lock guards that first access.
     */
    private val baseRootPathLazy = lazy(LazyThreadSafetyMode.NONE) { BaseApplication.getInstance().filesDir.absolutePath }

    /**
     * Milliseconds held until the next save reads them: getExportDuration swaps the value back to
     * 0 and converts it to seconds. Only the property reference has a private setter; the
     * AtomicLong itself is public, so outside code can change its value.
     */
    var exportDurationMs = AtomicLong(0L)
        private set
    private val exportFlagLiveData = MutableLiveData(false)
    private val displayModesLiveData = MutableLiveData(intArrayOf(0, 0))
    /**
     * Raised by saveLocalFile for videoType 2 through postValue. This object only ever posts true
     * to it.
     */
    private val saveFlagLiveData = MutableLiveData(false)

    private var nativeHandle: Long? = null
    /**
     * Receives save outcomes from onMediaSaveCallback and the private handlers. Every use goes
     * through ?., so while it is null those results are dropped.
     */
    var saveCallback: DataProvider? = null

    /**
     * Runs on first access to the object, before any native call can happen. c++_shared is loaded
     * before the module library so the shared C++ runtime is present when the module library
     * loads.
     */
    init {
        MethodTrace.enter(10038)
        AlbumNative.loadLibrary("c++_shared")
        AlbumNative.loadLibrary("tpalbumimplmodule")
        MethodTrace.exit(10038)
    }

    fun getExportFlagLiveData() = exportFlagLiveData

    fun getDisplayModesLiveData() = displayModesLiveData

    fun getSaveFlagLiveData() = saveFlagLiveData

    /**
     * When needsMigration says no, this reports success (code 0) at once without calling
     * onRequest. Otherwise onRequest fires on the caller's thread, then the native migration runs
     * on IO. markMigrationDone is reached only if native returns without throwing, so a failed
     * migration is tried again on the next start. Success is delivered on Main. An exception
     * reaching the handler reports -1 from a new Main coroutine in scope.
     */
    fun startMigration(scope: CoroutineScope, callback: ResponseCallback<String>) {
        MethodTrace.enter(9509)
        if (!needsMigration()) {
            callback.callback(0, "", "")
            MethodTrace.exit(9509)
            return
        }

        callback.onRequest()
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            scope.launch(Dispatchers.Main) {
                callback.callback(-1, "", "")
            }
        }

        // exceptionHandler is attached in this launch context together with Dispatchers.IO, so
        // both the migration and any failure it raises start off the caller's thread.
        scope.launch(Dispatchers.IO + exceptionHandler) {
            startMigrationFromAPPVersion3Native(getBaseRootPath(), getDevDbPath(), getAlbumRootPath())
            // Recorded before the success callback, so a throw inside the callback no longer
            // causes the migration to repeat.
            markMigrationDone()
            withContext(Dispatchers.Main) {
                callback.callback(0, "", "")
            }
        }
        MethodTrace.exit(9509)
    }

    /**
     * Frees the native handle if one exists and detaches the player's save callback. The callback
     * field is set to null whatever object registered it. A later getNativeHandle call creates a
     * fresh handle.
     */
    @Synchronized
    fun release() {
        MethodTrace.enter(9489)
        nativeHandle?.let { deInit(it) }
        nativeHandle = null
        IPCPlayerManager.mediaSaveCallback = null
        MethodTrace.exit(9489)
    }

    /**
     * onMediaSaveCallback receives player saves only after this has run. release clears the
     * registration again.
     */
    fun registerMediaSaveCallback() {
        MethodTrace.enter(9484)
        IPCPlayerManager.mediaSaveCallback = this
        MethodTrace.exit(9484)
    }

    @Synchronized
    fun getNativeHandle(): Long {
        MethodTrace.enter(9481)
        // Reuses the cached handle, or calls init with filesDir/album and caches the result. Every
        // native-backed method calls this, so the first such call pays the cost of init.
        val handle = nativeHandle ?: init(getBaseRootPath() + ALBUM_ROOT).also { nativeHandle = it }
        MethodTrace.exit(9481)
        return handle
    }

    fun markMigrationDone() {
        MethodTrace.enter(9502)
        SPUtils.putInt(BaseApplication.getInstance(), SP_ALBUM_MIGRATION_VERSION, CURRENT_MIGRATION_VERSION)
        MethodTrace.exit(9502)
    }

    /**
     * A missing dev.db means there is nothing to migrate, so the version is stored right away and
     * false is returned. Later checks therefore stay false even if dev.db appears afterwards. When
     * dev.db is present, a stored version below CURRENT_MIGRATION_VERSION (missing reads as 0)
     * means migrate.
     */
    fun needsMigration(): Boolean {
        MethodTrace.enter(9495)
        if (!File(getDevDbPath()).exists()) {
            markMigrationDone()
            MethodTrace.exit(9495)
            return false
        }
        val shouldMigrate = SPUtils.getInt(BaseApplication.getInstance(), SP_ALBUM_MIGRATION_VERSION, 0) < CURRENT_MIGRATION_VERSION
        MethodTrace.exit(9495)
        return shouldMigrate
    }

    fun getBaseRootPath(): String {
        MethodTrace.enter(9467)
        val path = baseRootPathLazy.value
        MethodTrace.exit(9467)
        return path
    }

    fun getAlbumRootPath(): String {
        MethodTrace.enter(9471)
        val path = getBaseRootPath() + ALBUM_ROOT
        MethodTrace.exit(9471)
        return path
    }

    /**
     * Legacy database path. Whether this file exists decides needsMigration, and the path is
     * passed to the native migration.
     */
    fun getDevDbPath(): String {
        MethodTrace.enter(9469)
        val path = getBaseRootPath() + DEV_DB
        MethodTrace.exit(9469)
        return path
    }

    fun getAlbumPath(): String {
        MethodTrace.enter(9513)
        val path = getBaseRootPath() + ALBUM
        MethodTrace.exit(9513)
        return path
    }

    /**
     * Builds filesDir + /album + /ExportTemp. setDefaultExportPath hands this to setExportPath,
     * and it passes the internal-storage check because filesDir lies under its own parent
     * directory.
     */
    fun getExportTempDir(): String {
        MethodTrace.enter(9518)
        val path = getAlbumPath() + EXPORT_TEMP
        MethodTrace.exit(9518)
        return path
    }

    fun requestThumbnailForTS(sourcePath: String, thumbnailPath: String, isAvGen: Boolean): Int {
        MethodTrace.enter(9627)
        val path = if (sourcePath.startsWith("file://")) sourcePath.substring(7) else sourcePath
        val result = localAlbumReqThumbnailForTSNative(path, isAvGen, thumbnailPath, getNativeHandle())
        MethodTrace.exit(9627)
        return result
    }

    /**
     * Sends the item coordinates, stream type, generation flag and target thumbnail path to
     * native. Note that native's parameter order puts isAvGen before thumbnailPath; the Int result
     * comes straight back.
     */
    fun loadVideoThumbAtIndex(section: Int, item: Int, streamType: Int, thumbnailPath: String, isAvGen: Boolean): Int {
        MethodTrace.enter(9633)
        val result = localAlbumReqLoadVideoThumbAtIndexNative(
            section, item, streamType, isAvGen, thumbnailPath, getNativeHandle()
        )
        MethodTrace.exit(9633)
        return result
    }

    /**
     * Synchronous native load on the caller's thread through the shared handle. The first call
     * here may also create the handle.
     */
    fun loadData(): Int {
        MethodTrace.enter(9635)
        val result = localAlbumReqLoadDataNative(getNativeHandle())
        MethodTrace.exit(9635)
        return result
    }

    /**
     * Returns at once. Export settings are read on the caller's thread, then the native export
     * runs on an IO coroutine in a scope created for this call alone. The SupervisorJob ties that
     * scope to no caller job. The native result code is discarded, so progress and outcome reach
     * the caller only through listener.
     */
    fun exportItems(
        filesType: IntArray?,
        fileIndex: IntArray?,
        needThumbnail: Boolean,
        listener: AlbumExportListener
    ) {
        MethodTrace.enter(9717)
        val config = getExportConfig()
        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        scope.launch {
            localAlbumExportItemsNative(
                filesType,
                fileIndex,
                needThumbnail,
                config.exportResolution,
                config.exportWidth,
                config.exportHeight,
                config.exportDecodingMode,
                config.exportEncodingMode,
                listener,
                getNativeHandle()
            )
            // Cancels the per-call scope after the native export returns, so no job stays active
            // for this export.
            scope.cancel()
        }
        MethodTrace.exit(9717)
    }

    /**
     * Synchronous counterpart for explicit file paths. The native export runs on the calling
     * thread and its code is returned directly, so callers on Main block until it finishes.
     */
    fun exportItemsByFilePath(filePaths: Array<String>, seconds: Int, isNtpEnable: Boolean, listener: AlbumExportListener): Int {
        MethodTrace.enter(9722)
        val config = getExportConfig()
        val result = localAlbumExportItemsByFilePathNative(
            filePaths,
            seconds,
            isNtpEnable,
            config.exportResolution,
            config.exportWidth,
            config.exportHeight,
            config.exportDecodingMode,
            config.exportEncodingMode,
            listener,
            getNativeHandle()
        )
        MethodTrace.exit(9722)
        return result
    }

    /**
     * Reads the resolution, decoding and encoding indices from preferences, each defaulting to 0.
     * Width and height are always 0 here. Because settings are read again per export, a change
     * takes effect on the next export.
     */
    fun getExportConfig(): AlbumExportConfig {
        MethodTrace.enter(10011)
        val resolutionIndex = SPUtils.getInt(BaseApplication.getInstance(), "mine_tool_local_storage_resolution", 0)
        val (width, height) = Pair(0, 0)
        val decodingMode = SPUtils.getInt(BaseApplication.getInstance(), "mine_tool_local_storage_decoding_mode", 0)
        val encodingMode = SPUtils.getInt(BaseApplication.getInstance(), "mine_tool_local_storage_encoding_mode", 0)

        val config = AlbumExportConfig(resolutionIndex, width, height, decodingMode, encodingMode)
        MethodTrace.exit(10011)
        return config
    }

    /**
     * The per-item queries below share one shape: (section, item), plus any extra argument and the
     * shared handle, go to native, and the result comes back unchanged unless noted.
     */
    override fun isCloudMultiMedia(section: Int, item: Int, order: Int): Boolean {
        MethodTrace.enter(9655)
        val result = localAlbumIsCloudMultiMediaNative(section, item, order, getNativeHandle())
        MethodTrace.exit(9655)
        return result
    }

    override fun setInstallMode(section: Int, item: Int, installMode: Int): Int {
        MethodTrace.enter(9664)
        val result = localAlbumSetInstallModeNative(section, item, installMode, getNativeHandle())
        MethodTrace.exit(9664)
        return result
    }

    override fun getInstallMode(section: Int, item: Int): Int {
        MethodTrace.enter(9658)
        val result = localAlbumGetInstallModeNative(section, item, getNativeHandle())
        MethodTrace.exit(9658)
        return result
    }

    /**
     * Either array may be null and is forwarded as is. The Int result comes straight from native.
     */
    override fun deleteFiles(filesType: IntArray?, fileIndex: IntArray?): Int {
        MethodTrace.enter(9638)
        val result = localAlbumReqDeleteItemsNative(filesType, fileIndex, getNativeHandle())
        MethodTrace.exit(9638)
        return result
    }

    override fun getMultiFilePaths(section: Int, item: Int): ArrayList<String> {
        MethodTrace.enter(9808)
        val result = localAlbumGetMultiFilePathsNative(section, item, getNativeHandle())
        MethodTrace.exit(9808)
        return result
    }

    /**
     * Fetches the full path list on every call and bounds-checks order, so an out-of-range order
     * gives an empty string instead of throwing. With two paths, order 1 returns the second path,
     * while order 2 or -1 returns "".
     */
    override fun getMultiFilePath(section: Int, item: Int, order: Int): String {
        MethodTrace.enter(9817)
        val pathList = getMultiFilePaths(section, item)
        val path = if (order >= 0 && order < pathList.size) {
            pathList[order]
        } else {
            ""
        }
        MethodTrace.exit(9817)
        return path
    }

    override fun isCloudIndexMedia(section: Int, item: Int): Boolean {
        MethodTrace.enter(9642)
        val result = localAlbumIsCloudIndexMediaNative(section, item, getNativeHandle())
        MethodTrace.exit(9642)
        return result
    }

    override fun getVideoTypeCircle(section: Int, item: Int): Int {
        MethodTrace.enter(9790)
        val result = localAlbumGetVideoTypeCircleNative(section, item, getNativeHandle())
        MethodTrace.exit(9790)
        return result
    }

    override fun getSubType(section: Int, item: Int): Int {
        MethodTrace.enter(9750)
        val result = localAlbumGetSubTypeNative(section, item, getNativeHandle())
        MethodTrace.exit(9750)
        return result
    }

    override fun getCenterCalibration(section: Int, item: Int): Int {
        MethodTrace.enter(9792)
        val result = localAlbumGetCenterCalibrationNative(section, item, getNativeHandle())
        MethodTrace.exit(9792)
        return result
    }

    override fun getMultiFileType(section: Int, item: Int): Int {
        MethodTrace.enter(9820)
        val result = localAlbumGetMultiFileTypeNative(section, item, getNativeHandle())
        MethodTrace.exit(9820)
        return result
    }

    override fun isFishMedia(section: Int, item: Int, displayMode: Int): Boolean {
        MethodTrace.enter(9652)
        val result = localAlbumIsFishMediaNative(section, item, displayMode, getNativeHandle())
        MethodTrace.exit(9652)
        return result
    }

    override fun isNeedPrivacyCover(section: Int, item: Int): Boolean {
        MethodTrace.enter(9832)
        val result = localAlbumIsNeedPrivacyCoverNative(section, item, getNativeHandle())
        MethodTrace.exit(9832)
        return result
    }

    override fun isAppStitchMedia(section: Int, item: Int): Boolean {
        MethodTrace.enter(9893)
        val result = localAlbumIsAppStitchMediaNative(section, item, getNativeHandle())
        MethodTrace.exit(9893)
        return result
    }

    /**
     * Native may return null here, and that becomes an empty string for callers.
     */
    override fun getStitchMapKey(section: Int, item: Int): String {
        MethodTrace.enter(9898)
        val result = localAlbumGetStitchMapKeyNative(section, item, getNativeHandle()) ?: ""
        MethodTrace.exit(9898)
        return result
    }

    override fun getPath(section: Int, item: Int): String {
        MethodTrace.enter(9672)
        val result = localAlbumGetPathNative(section, item, getNativeHandle())
        MethodTrace.exit(9672)
        return result
    }

    override fun isDualStitchingMedia(section: Int, item: Int): Boolean {
        MethodTrace.enter(9827)
        val result = localAlbumIsDualStitchingMediaNative(section, item, getNativeHandle())
        MethodTrace.exit(9827)
        return result
    }

    /**
     * Returns a native pointer as a Long. The Kotlin side never dereferences it.
     */
    override fun getAVFramePointer(section: Int, item: Int): Long {
        MethodTrace.enter(9676)
        val result = localAlbumGetAVFramePointerNative(section, item, getNativeHandle())
        MethodTrace.exit(9676)
        return result
    }

    override fun getDuration(section: Int, item: Int): Int {
        MethodTrace.enter(9670)
        val result = localAlbumReqGetDurationNative(section, item, getNativeHandle())
        MethodTrace.exit(9670)
        return result
    }

    override fun getAVSyncMode(section: Int, item: Int): Int {
        MethodTrace.enter(9854)
        val result = localAlbumGetAVSyncModeNative(section, item, getNativeHandle())
        MethodTrace.exit(9854)
        return result
    }

    /**
     * Native receives the frame's native pointer rather than the Kotlin object. Note that isAvSync
     * moves ahead of the pointer in native's parameter order.
     */
    override fun readFrame(section: Int, item: Int, avFrame: TPAVFrame, avFrameId: Int, isAvSync: Boolean): Int {
        MethodTrace.enter(9680)
        val result = localAlbumReqGetAVFrameNative(
            section,
            item,
            isAvSync,
            avFrame.getNativeAVFramePointer(),
            avFrameId,
            getNativeHandle()
        )
        MethodTrace.exit(9680)
        return result
    }

    override fun getAVFrameFromJPG(section: Int, item: Int, avFrameId: Int, filePath: String): Int {
        MethodTrace.enter(9683)
        val result = localAlbumReqGetAVFrameFromJPGNative(section, item, avFrameId, filePath, getNativeHandle())
        MethodTrace.exit(9683)
        return result
    }

    /**
     * Not an interface override. A null filePath is forwarded as is, together with the frame's
     * native pointer and the OSD parsing flag.
     */
    fun getAVFrameAtPath(filePath: String?, isParseOSD: Boolean, framePointer: TPAVFrame): Int {
        MethodTrace.enter(9686)
        val result = localAlbumGetAVFrameAtPathNative(filePath, isParseOSD, framePointer.getNativeAVFramePointer(), getNativeHandle())
        MethodTrace.exit(9686)
        return result
    }

    /**
     * Section and item counts come from native on every call. Nothing is cached on the Kotlin
     * side, so counts follow whatever native currently holds.
     */
    override fun getSectionCount(): Int {
        MethodTrace.enter(9688)
        val result = localAlbumReqGetNumberOfSectionNative(getNativeHandle())
        MethodTrace.exit(9688)
        return result
    }

    override fun getNumberOfItemInAllSections(): Int {
        MethodTrace.enter(9691)
        val result = localAlbumReqGetNumberOfItemInAllSectionsNative(getNativeHandle())
        MethodTrace.exit(9691)
        return result
    }

    override fun getSectionDate(section: Int): Int {
        MethodTrace.enter(9698)
        val result = localAlbumReqGetSectionDateNative(section, getNativeHandle())
        MethodTrace.exit(9698)
        return result
    }

    override fun getSectionItemCount(section: Int): Int {
        MethodTrace.enter(9693)
        val result = localAlbumReqGetNumberOfItemInSectionNative(section, getNativeHandle())
        MethodTrace.exit(9693)
        return result
    }

    override fun transformMediaListIndex(section: Int, item: Int): Int {
        MethodTrace.enter(9703)
        val result = localAlbumTransformMediaListIndexNative(section, item, getNativeHandle())
        MethodTrace.exit(9703)
        return result
    }

    /**
     * Overload that maps one flat index to an IntArray from native. The two-argument overload
     * above returns a single Int.
     */
    override fun transformMediaListIndex(index: Int): IntArray {
        MethodTrace.enter(9701)
        val result = localAlbumTransformMediaListIndexNative(index, getNativeHandle())
        MethodTrace.exit(9701)
        return result
    }

    override fun getMediaOSDStartTime(section: Int, item: Int): Long {
        MethodTrace.enter(9758)
        val result = localAlbumGetMediaOSDStartTimeNative(section, item, getNativeHandle())
        MethodTrace.exit(9758)
        return result
    }

    override fun getMediaOSDEndTime(section: Int, item: Int): Long {
        MethodTrace.enter(9761)
        val result = localAlbumGetMediaOSDEndTimeNative(section, item, getNativeHandle())
        MethodTrace.exit(9761)
        return result
    }

    override fun getMediaOSDTime(section: Int, item: Int): Long {
        MethodTrace.enter(9712)
        val result = localAlbumGetMediaOSDTimeNative(section, item, getNativeHandle())
        MethodTrace.exit(9712)
        return result
    }

    override fun getMediaCreateTime(section: Int, item: Int): Long {
        MethodTrace.enter(9707)
        val result = localAlbumGetMediaCreateTimeNative(section, item, getNativeHandle())
        MethodTrace.exit(9707)
        return result
    }

    override fun getDataSourceOfAlbumItem(section: Int, item: Int, alreadyShowInPlayView: Int): Long {
        MethodTrace.enter(9823)
        val result = localAlbumGetDataSourceOfAlbumItemNative(section, item, alreadyShowInPlayView, getNativeHandle())
        MethodTrace.exit(9823)
        return result
    }

    override fun isPhoto(section: Int, item: Int): Boolean {
        MethodTrace.enter(9640)
        val result = localAlbumIsPhotoNative(section, item, getNativeHandle())
        MethodTrace.exit(9640)
        return result
    }

    override fun isCondenceVideo(section: Int, item: Int): Boolean {
        MethodTrace.enter(9754)
        val result = localAlbumIsCondenceVideoMediaNative(section, item, getNativeHandle())
        MethodTrace.exit(9754)
        return result
    }

    override fun isSupportMultiFile(section: Int, item: Int): Boolean {
        MethodTrace.enter(9805)
        val result = localAlbumIsSupportMultiFileNative(section, item, getNativeHandle())
        MethodTrace.exit(9805)
        return result
    }

    override fun isPanoramaStitchCloseupMedia(section: Int, item: Int, order: Int): Boolean {
        MethodTrace.enter(9836)
        val result = localAlbumIsPanoramaStitchCloseupMediaNative(section, item, order, getNativeHandle())
        MethodTrace.exit(9836)
        return result
    }

    override fun getCachedThumb(filePath: String): String {
        MethodTrace.enter(9616)
        val path = if (filePath.startsWith("file://")) filePath.substring(7) else filePath
        val result = localAlbumGetCachedThumbNative(path, getNativeHandle())
        MethodTrace.exit(9616)
        return result
    }

    override fun getMultiFileDisplayRatio(section: Int, item: Int, order: Int): Double {
        MethodTrace.enter(9847)
        val result = localAlbumGetMultiFileDisplayRatioNative(section, item, order, getNativeHandle())
        MethodTrace.exit(9847)
        return result
    }

    override fun getStartTimeStamp(section: Int, item: Int): Long {
        MethodTrace.enter(9849)
        val result = localAlbumGetStartTimeStampNative(section, item, getNativeHandle())
        MethodTrace.exit(9849)
        return result
    }

    /**
     * Only native state changes here. displayModesLiveData and the other LiveData fields are not
     * touched.
     */
    override fun setDisplayMode(section: Int, item: Int, displayMode: Int): Int {
        MethodTrace.enter(9667)
        val result = localAlbumSetDisplayModeNative(section, item, displayMode, getNativeHandle())
        MethodTrace.exit(9667)
        return result
    }

    override fun getDisplayMode(section: Int, item: Int): Int {
        MethodTrace.enter(9661)
        val result = localAlbumGetDisplayModeNative(section, item, getNativeHandle())
        MethodTrace.exit(9661)
        return result
    }

    /**
     * When native returns null, a fixed default list of five modes is returned instead, so callers
     * always get a non-null array.
     */
    fun getTopDisplayModes(section: Int, item: Int): IntArray {
        MethodTrace.enter(9774)
        val result = localAlbumGetTopDisplayModesNative(section, item, getNativeHandle()) ?: intArrayOf(1, 2, 3, 6, 7)
        MethodTrace.exit(9774)
        return result
    }

    /**
     * Same null fallback as getTopDisplayModes, with a four-mode default list.
     */
    fun getWallDisplayModes(section: Int, item: Int): IntArray {
        MethodTrace.enter(9784)
        val result = localAlbumGetWallDisplayModesNative(section, item, getNativeHandle()) ?: intArrayOf(4, 9, 5, 8)
        MethodTrace.exit(9784)
        return result
    }

    /**
     * Export counters read from native through the shared handle.
     */
    fun getExportPhotoNum(): Int {
        MethodTrace.enter(9739)
        val result = localAlbumGetExportPhotoNumNative(getNativeHandle())
        MethodTrace.exit(9739)
        return result
    }

    fun getExportVideoNum(): Int {
        MethodTrace.enter(9743)
        val result = localAlbumGetExportVideoNumNative(getNativeHandle())
        MethodTrace.exit(9743)
        return result
    }

    override fun getRotateType(section: Int, item: Int): Int {
        MethodTrace.enter(9838)
        val result = localAlbumGetRotateTypeNative(section, item, getNativeHandle())
        MethodTrace.exit(9838)
        return result
    }

    override fun getInvalidPixelRatio(section: Int, item: Int): Float {
        MethodTrace.enter(9788)
        val result = localAlbumGetInvalidPixelRatioNative(section, item, getNativeHandle())
        MethodTrace.exit(9788)
        return result
    }

    override fun getDisplayRatio(section: Int, item: Int): Double {
        MethodTrace.enter(9843)
        val result = localAlbumGetDisplayRatioNative(section, item, getNativeHandle())
        MethodTrace.exit(9843)
        return result
    }

    override fun getCenterX(section: Int, item: Int): Float {
        MethodTrace.enter(9797)
        val result = localAlbumGetCircleCenterXNative(section, item, getNativeHandle())
        MethodTrace.exit(9797)
        return result
    }

    override fun getCenterY(section: Int, item: Int): Float {
        MethodTrace.enter(9800)
        val result = localAlbumGetCircleCenterYNative(section, item, getNativeHandle())
        MethodTrace.exit(9800)
        return result
    }

    override fun getRadius(section: Int, item: Int): Float {
        MethodTrace.enter(9804)
        val result = localAlbumGetRadiusNative(section, item, getNativeHandle())
        MethodTrace.exit(9804)
        return result
    }

    /**
     * Three wrappers over saveMultiFiles differ only in what they keep. This one returns just the
     * saved paths, or null when native returns no result.
     */
    fun saveMultiFilePaths(filesPath: Array<String>, videoType: Int, devID: String, videoChannels: IntArray, networkType: Int?): Array<String>? {
        MethodTrace.enter(9547)
        val result = saveMultiFiles(filesPath, videoType, devID, videoChannels, networkType)
        val savePaths = result?.saveFilePaths
        MethodTrace.exit(9547)
        return savePaths
    }

    /**
     * Keeps both the index file path and the saved paths, and forwards fileName. A null native
     * result becomes Pair(null, null).
     */
    fun saveMultiFilesWithIndexPair(filesPath: Array<String>, videoType: Int, devID: String, videoChannels: IntArray, networkType: Int?, fileName: String?): Pair<String?, Array<String>?> {
        MethodTrace.enter(9569)
        val result = saveMultiFiles(filesPath, videoType, devID, videoChannels, networkType, fileName)
        val pair = if (result != null) Pair(result.indexFilePath, result.saveFilePaths) else Pair(null, null)
        MethodTrace.exit(9569)
        return pair
    }

    /**
     * Same as saveMultiFilesWithIndexPair but with no file name, so native receives an empty
     * string for it.
     */
    fun saveMultiFilesAsPair(filesPath: Array<String>, videoType: Int, devID: String, videoChannels: IntArray, networkType: Int?): Pair<String?, Array<String>?> {
        MethodTrace.enter(9562)
        val result = saveMultiFiles(filesPath, videoType, devID, videoChannels, networkType)
        val pair = if (result != null) Pair(result.indexFilePath, result.saveFilePaths) else Pair(null, null)
        MethodTrace.exit(9562)
        return pair
    }

    /**
     * Collects device settings, then saves all files in one native call on the caller's thread.
     */
    fun saveMultiFiles(
        filesPath: Array<String>,
        videoType: Int,
        devID: String,
        videoChannels: IntArray,
        networkType: Int? = null,
        fileName: String? = null
    ): SaveMultiFileResultBean? {
        MethodTrace.enter(9591)
        // An empty channel list gives -1 as the lookup key, leaving the choice of main channel to
        // getSyncPlayMainChannelId.
        val firstChId = if (videoChannels.isNotEmpty()) videoChannels[0] else -1
        val mainChannelId = TPDeviceInfoStorageContext.getSyncPlayMainChannelId(devID, firstChId)
        // Display mode is read for the resolved main channel under the current account, falling
        // back to 8 when none is stored. Install style uses the same device, channel and account.
        val curDisplayMode = SPUtils.getInt(
            BaseApplication.getInstance(),
            IPCPlayerManager.getDisplayModeKey(devID, mainChannelId, ServiceProvider.getAccountService().getCurrentAccount()),
            8
        )
        val fishEyeInstallStyle = TPDeviceInfoStorageContext.getFishEyeInstallStyle(
            BaseApplication.getInstance(),
            devID,
            mainChannelId,
            ServiceProvider.getAccountService().getCurrentAccount()
        )
        // Calling getExportDuration here resets the pending duration, so only the first save after
        // it is set carries it. A null networkType becomes 0 and a null fileName becomes an empty
        // string.
        val result = localAlbumSaveMultiFilesNative(
            filesPath,
            videoType,
            devID,
            videoChannels,
            getNativeHandle(),
            curDisplayMode,
            fishEyeInstallStyle,
            getExportDuration(),
            networkType ?: 0,
            fileName ?: ""
        )
        MethodTrace.exit(9591)
        return result
    }

    /**
     * Synchronous pass-through. The start and end bounds are seconds since the epoch and reach
     * native unchanged.
     */
    fun saveHeatMapFile(tmpSavePath: String, videoType: Int, devID: String, chID: Int, sSecsSinceEpoch: Long, eSecsSinceEpoch: Long): String {
        MethodTrace.enter(9538)
        val result = localAlbumSaveHeatMapFileNative(
            tmpSavePath,
            videoType,
            devID,
            chID,
            sSecsSinceEpoch,
            eSecsSinceEpoch,
            getNativeHandle()
        )
        MethodTrace.exit(9538)
        return result
    }

    /**
     * Synchronous single-file save used by onMediaSaveCallback, saveMedia and the bridge. Unlike
     * saveMultiFiles, display mode and install style are keyed by videoChannelID directly rather
     * than by a resolved main channel. The stored display mode defaults to 8, and a null
     * fullfillImg becomes 0.
     */
    override fun saveLocalFile(
        filesPath: String,
        videoType: Int,
        devID: String,
        videoChannelID: Int,
        isEncryptedFile: Boolean,
        shouldSaveAsPrivacy: Boolean,
        incrementNum: String?,
        watermarkText: String?,
        networkType: Int,
        fullfillImg: Int?
    ): String {
        MethodTrace.enter(9536)
        val curDisplayMode = SPUtils.getInt(
            BaseApplication.getInstance(),
            IPCPlayerManager.getDisplayModeKey(devID, videoChannelID, ServiceProvider.getAccountService().getCurrentAccount()),
            8
        )
        val fishEyeInstallStyle = TPDeviceInfoStorageContext.getFishEyeInstallStyle(
            BaseApplication.getInstance(),
            devID,
            videoChannelID,
            ServiceProvider.getAccountService().getCurrentAccount()
        )
        val result = localAlbumSaveFileNative(
            filesPath,
            videoType,
            devID,
            videoChannelID,
            shouldSaveAsPrivacy,
            getNativeHandle(),
            incrementNum,
            watermarkText,
            curDisplayMode,
            fishEyeInstallStyle,
            isEncryptedFile,
            networkType,
            exportDuration = getExportDuration(),
            fullfillImg = fullfillImg ?: 0
        )
        // Only videoType 2 raises the save flag. postValue makes this callable from background
        // threads, such as the RequestExecutor request in onMediaSaveCallback.
        if (videoType == 2) {
            saveFlagLiveData.postValue(true)
        }
        MethodTrace.exit(9536)
        return result
    }

    /**
     * Points the native export at filesDir/album/ExportTemp through the same prefix check that
     * applies to any other path.
     */
    override fun setDefaultExportPath(): Int {
        MethodTrace.enter(9724)
        val result = setExportPath(getExportTempDir())
        MethodTrace.exit(9724)
        return result
    }

    // Only paths inside the app's internal storage are handed to the native exporter
    fun setExportPath(exportPath: String?): Int {
        MethodTrace.enter(9731)
        // The parent of filesDir is the app's private data directory, and the check is a plain
        // string prefix match. If filesDir is /data/x/files, then /data/x/files/album/ExportTemp
        // passes, while /sdcard/out returns 0 without calling native. A null path or a null parent
        // also returns 0.
        val internalStorage = BaseApplication.getInstance().filesDir.parentFile
        if (exportPath != null && internalStorage != null) {
            if (exportPath.startsWith(internalStorage.absolutePath)) {
                val result = localAlbumSetExportPathNative(exportPath, getNativeHandle())
                MethodTrace.exit(9731)
                return result
            }
        }
        MethodTrace.exit(9731)
        return 0
    }

    /**
     * Fire-and-forget: the cancel runs on an IO coroutine in a fresh scope that nothing holds. The
     * call returns before native handles it, and the native result is dropped.
     */
    fun cancelExport() {
        MethodTrace.enter(9737)
        CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
            localAlbumCancelExportNative(getNativeHandle())
        }
        MethodTrace.exit(9737)
    }

    /**
     * onSaveFilePathGet runs synchronously before any other work, and display mode and install
     * style are read on the caller's thread. The native save then runs on IO, and
     * onAsyncFileSaveFinish is invoked on that IO thread, not Main, so UI callers must switch
     * threads themselves. The increment number and watermark are left null, and the fill value is
     * 0.
     */
    fun saveFilesAsync(
        filesPath: String,
        videoType: Int,
        devID: String,
        videoChannelID: Int,
        isEncryptedFile: Boolean,
        shouldSaveAsPrivacy: Boolean,
        selectedIndex: Long,
        networkType: Int,
        onSaveFilePathGet: () -> Unit,
        onAsyncFileSaveFinish: (String) -> Unit
    ) {
        MethodTrace.enter(9610)
        onSaveFilePathGet()

        val curDisplayMode = SPUtils.getInt(
            BaseApplication.getInstance(),
            IPCPlayerManager.getDisplayModeKey(
                devID,
                videoChannelID,
                ServiceProvider.getAccountService().getCurrentAccount()
            ),
            8
        )
        val fishEyeInstallStyle = TPDeviceInfoStorageContext.getFishEyeInstallStyle(
            BaseApplication.getInstance(),
            devID,
            videoChannelID,
            ServiceProvider.getAccountService().getCurrentAccount()
        )

        // A new CoroutineScope with no parent job is tied to no caller lifecycle, so the save
        // keeps running after the caller goes away.
        CoroutineScope(Dispatchers.IO).launch {
            val path = localAlbumSaveFileNative(
                filesPath,
                videoType,
                devID,
                videoChannelID,
                shouldSaveAsPrivacy,
                getNativeHandle(),
                displayMode = curDisplayMode,
                installStyle = fishEyeInstallStyle,
                isEncryptedFile = isEncryptedFile,
                networkType = networkType,
                selectedIndex = selectedIndex,
                exportDuration = getExportDuration()
            )
            onAsyncFileSaveFinish(path)
        }

        MethodTrace.exit(9610)
    }

    // Returns the pending export duration in seconds and resets it
    fun getExportDuration(): Long {
        MethodTrace.enter(9500)
        val duration = exportDurationMs.getAndSet(0L)
        // Example: a stored 2500 ms gives 2 (integer division) and leaves 0 behind, so an
        // immediate second call returns 0. A negative stored value also gives 0.
        val result = if (duration > 0L) duration / 1000 else 0L
        MethodTrace.exit(9500)
        return result
    }

    /**
     * Entry point from the player once registerMediaSaveCallback has run. A nonzero errorCode is
     * relayed directly with the first URL, or an empty string. Otherwise the channel count
     * decides: one channel saves through saveLocalFile, two or more through saveMultiFilesAsPair,
     * each run by RequestExecutor. With errorCode 0 and no channel ids, no branch matches and
     * saveCallback hears nothing.
     */
    override fun onMediaSaveCallback(
        errorCode: Int,
        isEncrypted: Boolean,
        fileUrls: Array<String>,
        devID: String,
        channelIDArray: IntArray?,
        handleArray: LongArray?
    ) {
        MethodTrace.enter(10002)
        // Null arrays become empty ones, so the size checks and getOrNull calls below need no null
        // handling.
        val channelIDArray = channelIDArray ?: IntArray(0)
        val handleArray = handleArray ?: LongArray(0)
        if (errorCode != 0) {
            saveCallback?.onSelectionChanged(errorCode, isEncrypted, fileUrls.getOrNull(0) ?: "", arrayOf<String?>(*fileUrls), handleArray)
        } else if (channelIDArray.size == 1) {
            // The privacy flag is looked up per device and channel. The save uses videoType 0, so
            // saveFlagLiveData is not raised on this path.
            val saveAsPrivacy = TPDeviceInfoStorageContext.isPrivacyProtectionSupported(devID, channelIDArray[0])
            val networkType = IPCPlayerManager.getNetworkType()
            RequestExecutor.executeSingleRequest(
                request = {
                    saveLocalFile(fileUrls[0], 0, devID, channelIDArray[0], isEncrypted, saveAsPrivacy, null, null, networkType, null)
                },
                onSuccess = { path: String ->
                    saveCallback?.onSelectionChanged(errorCode, isEncrypted, path, arrayOf(path), handleArray)
                }
            )
        } else if (channelIDArray.size >= 2) {
            // Reorder files and handles to follow the device's multi-sensor channel order
            val sortedChannelIDs = getMultiSensorChannelIds(devID, channelIDArray.firstOrNull() ?: -1)
            // Example: channels [3, 1] with files [a, b] and sorted order [1, 3] become files [b,
            // a], with handles reordered the same way. If the sorted list names a channel missing
            // from channelIDArray, indexOf gives -1 and getOrNull skips it. Empty handles (null
            // input) still match size 0 and do not block the reorder.
            val triple = if (sortedChannelIDs != null) {
                val sortedPaths = ArrayList<String>()
                val sortedHandles = ArrayList<Long>()
                for (channelID in sortedChannelIDs) {
                    val index = channelIDArray.indexOf(channelID)
                    fileUrls.getOrNull(index)?.let { sortedPaths.add(it) }
                    handleArray.getOrNull(index)?.let { sortedHandles.add(it) }
                }
                // Both rebuilt lists must match the input lengths; otherwise a file or handle
                // would be lost or the pairing shifted, so the unsorted triple is used instead.
                if (sortedPaths.size == fileUrls.size && sortedHandles.size == handleArray.size) {
                    Triple(sortedChannelIDs, sortedPaths.toTypedArray(), sortedHandles.toLongArray())
                } else {
                    Triple(channelIDArray, fileUrls, handleArray)
                }
            } else {
                Triple(channelIDArray, fileUrls, handleArray)
            }
            // Saves with videoType 0 and a null networkType, which saveMultiFiles turns into 0. On
            // success the index file path (or an empty string) is reported. When native returned
            // no saved paths, the sorted source paths are reported in their place, together with
            // the sorted handles.
            RequestExecutor.executeSingleRequest(
                request = {
                    saveMultiFilesAsPair(triple.second, 0, devID, triple.first, null)
                },
                onSuccess = { result: Pair<String?, Array<String>?> ->
                    saveCallback?.onSelectionChanged(
                        errorCode,
                        isEncrypted,
                        result.first ?: "",
                        arrayOf<String?>(*(result.second ?: triple.second)),
                        triple.third
                    )
                }
            )
        }
        MethodTrace.exit(10002)
    }

    /**
     * Example: name clip.ts gives filesDir/album/stitch/clip.ts.stitch. The name keeps its
     * extension, and nothing else goes into the path.
     */
    fun getStitchFilePath(name: String): String {
        MethodTrace.enter(9889)
        val path = getBaseRootPath() + ALBUM + "/stitch/" + name + ".stitch"
        MethodTrace.exit(9889)
        return path
    }

    /**
     * Thumbnails for both clips are generated first. The output path comes only from the first
     * clip's file name, so an existing file there is returned as is, whatever the second clip or
     * stitchMapKey. Otherwise the stitch directory is created and the stitcher runs. A null or
     * empty thumbnail path, or a nonzero stitcher result, gives null.
     */
    fun stitchHorizontalJpg(tsPath1: String, tsPath2: String, stitchMapKey: String): String? {
        MethodTrace.enter(9883)
        val jpgPath1 = ThumbnailTask().generateThumbnail(tsPath1)
        val jpgPath2 = ThumbnailTask().generateThumbnail(tsPath2)
        val fileName = File(tsPath1).name
        val stitchFilePath: String = getStitchFilePath(fileName)
        if (TPFileUtils.fileIsExists(stitchFilePath)) {
            MethodTrace.exit(9883)
            return stitchFilePath
        }
        File(stitchFilePath).parentFile?.mkdirs()
        if (!jpgPath1.isNullOrEmpty() && !jpgPath2.isNullOrEmpty() && TPVideoStitch.horizontalStitchJPG(
                jpgPath1,
                jpgPath2,
                stitchMapKey,
                stitchFilePath
            ) == 0
        ) {
            MethodTrace.exit(9883)
            return stitchFilePath
        }
        MethodTrace.exit(9883)
        return null
    }

    /**
     * Thin private wrappers over AlbumNative follow. Each takes the shared handle as its last
     * argument, except init, which creates it.
     */
    private fun deInit(handle: Long) = AlbumNative.deInit(handle)

    private fun init(path: String): Long = AlbumNative.init(path)

    private fun localAlbumCancelExportNative(handle: Long): Int = AlbumNative.localAlbumCancelExportNative(handle)

    private fun localAlbumExportItemsByFilePathNative(
        filePaths: Array<String>, seconds: Int, isNtpEnable: Boolean, resolution: Int, width: Int,
        height: Int, decodingMode: Int, encodingMode: Int, listener: AlbumExportListener, handle: Long
    ): Int = AlbumNative.localAlbumExportItemsByFilePathNative(filePaths, seconds, isNtpEnable, resolution, width, height, decodingMode, encodingMode, listener, handle)

    private fun localAlbumExportItemsNative(
        filesType: IntArray?, fileIndex: IntArray?, needThumbnail: Boolean, resolution: Int, width: Int,
        height: Int, decodingMode: Int, encodingMode: Int, listener: AlbumExportListener, handle: Long
    ): Int = AlbumNative.localAlbumExportItemsNative(filesType, fileIndex, needThumbnail, resolution, width, height, decodingMode, encodingMode, listener, handle)

    private fun localAlbumGetAVFrameAtPathNative(filePath: String?, isParseOSD: Boolean, framePointer: Long, handle: Long): Int = AlbumNative.localAlbumGetAVFrameAtPathNative(filePath, isParseOSD, framePointer, handle)

    private fun localAlbumGetAVFramePointerNative(section: Int, item: Int, handle: Long): Long = AlbumNative.localAlbumGetAVFramePointerNative(section, item, handle)

    private fun localAlbumGetAVSyncModeNative(section: Int, item: Int, handle: Long): Int = AlbumNative.localAlbumGetAVSyncModeNative(section, item, handle)

    private fun localAlbumGetCachedThumbNative(filePath: String, handle: Long): String = AlbumNative.localAlbumGetCachedThumbNative(filePath, handle)

    private fun localAlbumGetCenterCalibrationNative(section: Int, item: Int, handle: Long): Int = AlbumNative.localAlbumGetCenterCalibrationNative(section, item, handle)

    private fun localAlbumGetCircleCenterXNative(section: Int, item: Int, handle: Long): Float = AlbumNative.localAlbumGetCircleCenterXNative(section, item, handle)

    private fun localAlbumGetCircleCenterYNative(section: Int, item: Int, handle: Long): Float = AlbumNative.localAlbumGetCircleCenterYNative(section, item, handle)

    private fun localAlbumGetCloudChannelIDNative(section: Int, item: Int, handle: Long): Int = AlbumNative.localAlbumGetCloudChannelIDNative(section, item, handle)

    private fun localAlbumGetCloudDeviceIDNative(section: Int, item: Int, handle: Long): String = AlbumNative.localAlbumGetCloudDeviceIDNative(section, item, handle)

    private fun localAlbumGetCloudTimeStampNative(section: Int, item: Int, handle: Long): Long = AlbumNative.localAlbumGetCloudTimeStampNative(section, item, handle)

    private fun localAlbumGetDataSourceOfAlbumItemNative(section: Int, item: Int, alreadyShowInPlayView: Int, handle: Long): Long = AlbumNative.localAlbumGetDataSourceOfAlbumItemNative(section, item, alreadyShowInPlayView, handle)

    private fun localAlbumGetDisplayModeNative(section: Int, item: Int, handle: Long): Int = AlbumNative.localAlbumGetDisplayModeNative(section, item, handle)

    private fun localAlbumGetDisplayRatioNative(section: Int, item: Int, handle: Long): Double = AlbumNative.localAlbumGetDisplayRatioNative(section, item, handle)

    private fun localAlbumGetExportPhotoNumNative(handle: Long): Int = AlbumNative.localAlbumGetExportPhotoNumNative(handle)

    private fun localAlbumGetExportVideoNumNative(handle: Long): Int = AlbumNative.localAlbumGetExportVideoNumNative(handle)

    private fun localAlbumGetInstallModeNative(section: Int, item: Int, handle: Long): Int = AlbumNative.localAlbumGetInstallModeNative(section, item, handle)

    private fun localAlbumGetInvalidPixelRatioNative(section: Int, item: Int, handle: Long): Float = AlbumNative.localAlbumGetInvalidPixelRatioNative(section, item, handle)

    private fun localAlbumGetMediaCreateTimeNative(section: Int, item: Int, handle: Long): Long = AlbumNative.localAlbumGetMediaCreateTimeNative(section, item, handle)

    private fun localAlbumGetMediaNameNative(section: Int, item: Int, handle: Long): String = AlbumNative.localAlbumGetMediaNameNative(section, item, handle)

    private fun localAlbumGetMediaOSDEndTimeNative(section: Int, item: Int, handle: Long): Long = AlbumNative.localAlbumGetMediaOSDEndTimeNative(section, item, handle)

    private fun localAlbumGetMediaOSDStartTimeNative(section: Int, item: Int, handle: Long): Long = AlbumNative.localAlbumGetMediaOSDStartTimeNative(section, item, handle)

    private fun localAlbumGetMediaOSDTimeNative(section: Int, item: Int, handle: Long): Long = AlbumNative.localAlbumGetMediaOSDTimeNative(section, item, handle)

    private fun localAlbumGetMultiFileDisplayRatioNative(section: Int, item: Int, order: Int, handle: Long): Double = AlbumNative.localAlbumGetMultiFileDisplayRatioNative(section, item, order, handle)

    private fun localAlbumGetMultiFilePathsNative(section: Int, item: Int, handle: Long): ArrayList<String> = AlbumNative.localAlbumGetMultiFilePathsNative(section, item, handle)

    private fun localAlbumGetMultiFileTypeNative(section: Int, item: Int, handle: Long): Int = AlbumNative.localAlbumGetMultiFileTypeNative(section, item, handle)

    private fun localAlbumGetPathNative(section: Int, item: Int, handle: Long): String = AlbumNative.localAlbumGetPathNative(section, item, handle)

    private fun localAlbumGetRadiusNative(section: Int, item: Int, handle: Long): Float = AlbumNative.localAlbumGetRadiusNative(section, item, handle)

    private fun localAlbumGetRotateTypeNative(section: Int, item: Int, handle: Long): Int = AlbumNative.localAlbumGetRotateTypeNative(section, item, handle)

    private fun localAlbumGetStartTimeStampNative(section: Int, item: Int, handle: Long): Long = AlbumNative.localAlbumGetStartTimeStampNative(section, item, handle)

    private fun localAlbumGetStitchMapKeyNative(section: Int, item: Int, handle: Long): String? = AlbumNative.localAlbumGetStitchMapKeyNative(section, item, handle)

    private fun localAlbumGetSubTypeNative(section: Int, item: Int, handle: Long): Int = AlbumNative.localAlbumGetSubTypeNative(section, item, handle)

    private fun localAlbumGetTopDisplayModesNative(section: Int, item: Int, handle: Long): IntArray? = AlbumNative.localAlbumGetTopDisplayModesNative(section, item, handle)

    private fun localAlbumGetVideoTypeCircleNative(section: Int, item: Int, handle: Long): Int = AlbumNative.localAlbumGetVideoTypeCircleNative(section, item, handle)

    private fun localAlbumGetWallDisplayModesNative(section: Int, item: Int, handle: Long): IntArray? = AlbumNative.localAlbumGetWallDisplayModesNative(section, item, handle)

    private fun localAlbumIsAppStitchMediaNative(section: Int, item: Int, handle: Long): Boolean = AlbumNative.localAlbumIsAppStitchMediaNative(section, item, handle)

    private fun localAlbumIsCloudIndexMediaNative(section: Int, item: Int, handle: Long): Boolean = AlbumNative.localAlbumIsCloudIndexMediaNative(section, item, handle)

    private fun localAlbumIsCloudMultiMediaNative(section: Int, item: Int, order: Int, handle: Long): Boolean = AlbumNative.localAlbumIsCloudMultiMediaNative(section, item, order, handle)

    private fun localAlbumIsCondenceVideoMediaNative(section: Int, item: Int, handle: Long): Boolean = AlbumNative.localAlbumIsCondenceVideoMediaNative(section, item, handle)

    private fun localAlbumIsDualStitchingMediaNative(section: Int, item: Int, handle: Long): Boolean = AlbumNative.localAlbumIsDualStitchingMediaNative(section, item, handle)

    private fun localAlbumIsFishMediaNative(section: Int, item: Int, displayMode: Int, handle: Long): Boolean = AlbumNative.localAlbumIsFishMediaNative(section, item, displayMode, handle)

    private fun localAlbumIsNeedPrivacyCoverNative(section: Int, item: Int, handle: Long): Boolean = AlbumNative.localAlbumIsNeedPrivacyCoverNative(section, item, handle)

    private fun localAlbumIsPanoramaStitchCloseupMediaNative(section: Int, item: Int, order: Int, handle: Long): Boolean = AlbumNative.localAlbumIsPanoramaStitchCloseupMediaNative(section, item, order, handle)

    private fun localAlbumIsPhotoNative(section: Int, item: Int, handle: Long): Boolean = AlbumNative.localAlbumIsPhotoNative(section, item, handle)

    private fun localAlbumIsSupportMultiFileNative(section: Int, item: Int, handle: Long): Boolean = AlbumNative.localAlbumIsSupportMultiFileNative(section, item, handle)

    private fun localAlbumReqDeleteItemsNative(filesType: IntArray?, fileIndex: IntArray?, handle: Long): Int = AlbumNative.localAlbumReqDeleteItemsNative(filesType, fileIndex, handle)

    private fun localAlbumReqGetAVFrameFromJPGNative(section: Int, item: Int, avFrameId: Int, filePath: String, handle: Long): Int = AlbumNative.localAlbumReqGetAVFrameFromJPGNative(section, item, avFrameId, filePath, handle)

    private fun localAlbumReqGetAVFrameNative(section: Int, item: Int, isAvSync: Boolean, framePointer: Long, avFrameId: Int, handle: Long): Int = AlbumNative.localAlbumReqGetAVFrameNative(section, item, isAvSync, framePointer, avFrameId, handle)

    private fun localAlbumReqGetDurationNative(section: Int, item: Int, handle: Long): Int = AlbumNative.localAlbumReqGetDurationNative(section, item, handle)

    private fun localAlbumReqGetNumberOfItemInAllSectionsNative(handle: Long): Int = AlbumNative.localAlbumReqGetNumberOfItemInAllSectionsNative(handle)

    private fun localAlbumReqGetNumberOfItemInSectionNative(section: Int, handle: Long): Int = AlbumNative.localAlbumReqGetNumberOfItemInSectionNative(section, handle)

    private fun localAlbumReqGetNumberOfSectionNative(handle: Long): Int = AlbumNative.localAlbumReqGetNumberOfSectionNative(handle)

    private fun localAlbumReqGetSectionDateNative(section: Int, handle: Long): Int = AlbumNative.localAlbumReqGetSectionDateNative(section, handle)

    private fun localAlbumReqLoadDataNative(handle: Long): Int = AlbumNative.localAlbumReqLoadDataNative(handle)

    private fun localAlbumReqLoadVideoThumbAtIndexNative(
        section: Int, item: Int, streamType: Int, isAvGen: Boolean, thumbnailPath: String, handle: Long
    ): Int = AlbumNative.localAlbumReqLoadVideoThumbAtIndexNative(section, item, streamType, isAvGen, thumbnailPath, handle)

    private fun localAlbumReqThumbnailForTSNative(filePath: String, isAvGen: Boolean, thumbnailPath: String, handle: Long): Int = AlbumNative.localAlbumReqThumbnailForTSNative(filePath, isAvGen, thumbnailPath, handle)

    /**
     * The defaults here (null increment number and watermark, display mode 0, install style 2, and
     * zero index, duration and fill value) apply only to callers that omit them. For example,
     * saveFilesAsync omits the increment number, watermark and fill value.
     */
    private fun localAlbumSaveFileNative(
        filesPath: String,
        videoType: Int,
        devID: String,
        videoChannelID: Int,
        shouldSaveAsPrivacy: Boolean,
        handle: Long,
        incrementNum: String? = null,
        watermarkText: String? = null,
        displayMode: Int = 0,
        installStyle: Int = 2,
        isEncryptedFile: Boolean,
        networkType: Int,
        selectedIndex: Long = 0L,
        exportDuration: Long = 0L,
        fullfillImg: Int = 0
    ): String = AlbumNative.localAlbumSaveFileNative(filesPath, videoType, devID, videoChannelID, shouldSaveAsPrivacy, handle, incrementNum, watermarkText, displayMode, installStyle, isEncryptedFile, networkType, selectedIndex, exportDuration, fullfillImg)

    private fun localAlbumSaveHeatMapFileNative(
        tmpSavePath: String, videoType: Int, devID: String, chID: Int, sSecsSinceEpoch: Long, eSecsSinceEpoch: Long, handle: Long
    ): String = AlbumNative.localAlbumSaveHeatMapFileNative(tmpSavePath, videoType, devID, chID, sSecsSinceEpoch, eSecsSinceEpoch, handle)

    private fun localAlbumSaveMultiFilesNative(
        filesPath: Array<String>, videoType: Int, devID: String, videoChannels: IntArray, handle: Long,
        displayMode: Int, installStyle: Int, exportDuration: Long, networkType: Int, fileName: String
    ): SaveMultiFileResultBean? = AlbumNative.localAlbumSaveMultiFilesNative(filesPath, videoType, devID, videoChannels, handle, displayMode, installStyle, exportDuration, networkType, fileName)

    private fun localAlbumSetDisplayModeNative(section: Int, item: Int, displayMode: Int, handle: Long): Int = AlbumNative.localAlbumSetDisplayModeNative(section, item, displayMode, handle)

    private fun localAlbumSetExportPathNative(exportPath: String, handle: Long): Int = AlbumNative.localAlbumSetExportPathNative(exportPath, handle)

    private fun localAlbumSetInstallModeNative(section: Int, item: Int, installMode: Int, handle: Long): Int = AlbumNative.localAlbumSetInstallModeNative(section, item, installMode, handle)

    private fun localAlbumTransformMediaListIndexNative(section: Int, item: Int, handle: Long): Int = AlbumNative.localAlbumTransformMediaListIndexNative(section, item, handle)

    private fun localAlbumTransformMediaListIndexNative(index: Int, handle: Long): IntArray = AlbumNative.localAlbumTransformMediaListIndexNative(index, handle)

    private fun startMigrationFromAPPVersion3Native(baseRootPath: String, devDbPath: String, albumRootPath: String) = AlbumNative.startMigrationFromAPPVersion3Native(baseRootPath, devDbPath, albumRootPath)

    /**
     * Snapshot of export settings built by getExportConfig. Its fields go one to one into the
     * resolution, width, height, decoding and encoding arguments of both native export calls.
     */
    data class AlbumExportConfig(
        val exportResolution: Int,
        val exportWidth: Int,
        val exportHeight: Int,
        val exportDecodingMode: Int,
        val exportEncodingMode: Int
    )

    /**
     * Second init block, run after every property declared above it has been initialized. It only
     * traces.
     */
    init {
        MethodTrace.enter(9048)

        MethodTrace.exit(9048)
    }

    /**
     * Function object that returns the absolute filesDir path, resolved afresh on each call rather
     * than cached like baseRootPathLazy.
     */
    private object FilesDirProvider : () -> String {
        override fun invoke(): String {
            MethodTrace.enter(9053)
            val path = BaseApplication.getInstance().filesDir.absolutePath
            MethodTrace.exit(9053)
            return path
        }
    }


    /**
     * Cancels on the calling coroutine and waits for native, unlike cancelExport, which launches
     * into its own scope and returns at once.
     */
    private suspend fun localAlbumCancelExport() {
        MethodTrace.enter(9060)
        val handle = getNativeHandle()
        localAlbumCancelExportNative(handle)
        MethodTrace.exit(9060)
    }

    /**
     * Wraps callback in ExportListenerAdapter, so native progress reaches it on Main through
     * scope. localList is passed as filesType and typeList as fileIndex. The native result code is
     * not returned.
     */
    private suspend fun localAlbumExportItems(
        localList: IntArray,
        typeList: IntArray,
        isImmediately: Boolean,
        exportParams: AlbumExportConfig,
        scope: CoroutineScope,
        callback: AlbumExportListener
    ) {
        MethodTrace.enter(9119)
        val handle = getNativeHandle()
        localAlbumExportItemsNative(
            localList,
            typeList,
            isImmediately,
            exportParams.exportResolution,
            exportParams.exportWidth,
            exportParams.exportHeight,
            exportParams.exportDecodingMode,
            exportParams.exportEncodingMode,
            ExportListenerAdapter(scope, callback),
            handle
        )
        MethodTrace.exit(9119)
    }

    /**
     * Re-posts each export callback onto Main through the given scope, so the wrapped listener
     * runs later on Main rather than inline. If scope is already cancelled, the launched coroutine
     * does not run its body and that callback is dropped.
     */
    private class ExportListenerAdapter(
        private val scope: CoroutineScope,
        private val listener: AlbumExportListener
    ) : AlbumExportListener {
        override fun callback(exportInfo: AlbumExportInfo) {
            MethodTrace.enter(9095)
            scope.launch(Dispatchers.Main) {

                exportCallbackCoroutine(listener, exportInfo)

            }
            MethodTrace.exit(9095)
        }
    }

    /**
     * Suspend wrapper that calls the listener on whatever dispatcher the caller uses.
     * ExportListenerAdapter calls it from Main.
     */
    private suspend fun exportCallbackCoroutine(listener: AlbumExportListener, info: AlbumExportInfo) {
        MethodTrace.enter(9079)
        listener.callback(info)
        MethodTrace.exit(9079)
    }


    /**
     * Saves on the current coroutine's dispatcher, then delivers the path on Main. Empty strings
     * rather than null go out for the increment number and watermark, and the pending export
     * duration is consumed.
     */
    private suspend fun localAlbumSaveFile(
        filesPath: String,
        videoType: Int,
        devID: String,
        videoChannelID: Int,
        shouldSaveAsPrivacy: Boolean,
        displayMode: Int,
        installStyle: Int,
        isEncryptedFile: Boolean,
        networkType: Int,
        selectedIndex: Long,
        callback: (String) -> Unit

    ) {

        MethodTrace.enter(9190)



        val handle = getNativeHandle()
        val savedPath = localAlbumSaveFileNative(
            filesPath,
            videoType,
            devID,
            videoChannelID,
            shouldSaveAsPrivacy,
            handle,
            "",
            "",
            displayMode,
            installStyle,
            isEncryptedFile,
            networkType,
            selectedIndex,
            getExportDuration()
        )

        withContext(Dispatchers.Main) {
            MethodTrace.enter(9150)
            callback.invoke(savedPath)
            MethodTrace.exit(9150)
        }

        MethodTrace.exit(9190)
    }


    /**
     * Marked suspend but switches no dispatcher, so saveLocalFile runs wherever this is called.
     * multi selects videoType 1 and asks saveCallback for the selected index as the fill value;
     * otherwise videoType 0 is used with no fill value.
     */
    suspend fun saveMedia(
        selectedPaths: Array<String>,
        multi: Boolean,
        devID: String,
        channelIds: IntArray,
        isEncryptedFile: Boolean,
        networkType: Int
    ): String? {
        MethodTrace.enter(9215)

        // Only the first path and first channel id are used. Both arrays must be non-empty or
        // indexing throws.
        val result = saveLocalFile(
            selectedPaths[0],
            if (multi) 1 else 0,
            devID,
            channelIds[0],
            isEncryptedFile,
            networkType = networkType,
            fullfillImg = if (multi) saveCallback?.getSelectedIndex() else null
        )
        MethodTrace.exit(9215)
        return result
    }


    /**
     * Null channel ids or paths become empty arrays, and videoType is 1 when multi is set. The
     * provider title, if any, becomes the saved file name.
     */
    private suspend fun resolveMediaSave(
        result: Triple<IntArray?, Array<String>?, LongArray?>,
        multi: Boolean,
        devID: String
    ): Pair<String?, Array<String>?> {
        MethodTrace.enter(9260)

        // 选择 index 策略
        val index = if (multi) saveCallback?.getSelectedIndex() else null

        val savedPaths = saveMultiFilesWithIndexPair(
            result.second ?: emptyArray(),
            if (multi) 1 else 0,
            devID,
            result.first ?: IntArray(0),
             index ,
            saveCallback?.getProviderTitle()
        )
        MethodTrace.exit(9260)
        return savedPaths
    }

    /**
     * Builds a MediaSaveCallback that carries the handle refs from result. The paths and channels
     * in result are not used here.
     */
    private fun saveLocalAlbumFile(result: Triple<IntArray?, Array<String>?, LongArray?>, multi: Boolean, index: Int): MediaSaveCallback {
        MethodTrace.enter(9280)
        val out = MediaSaveCallback(index, multi, result.third)
        MethodTrace.exit(9280)
        return out
    }

    /**
     * Reports one saved path to saveCallback as a one-element array. The stored index goes in the
     * first position, followed by the multi flag and the refs.
     */
    private class MediaSaveCallback(
        private val index: Int,
        private val multi: Boolean,
        private val refs: LongArray?
    ) : (String) -> Unit {

        override operator fun invoke(filePath: String) {

            MethodTrace.enter(9234)

            saveCallback?.onSelectionChanged(
                index,
                multi,
                filePath,
                arrayOf(filePath),
                refs
            )

            MethodTrace.exit(9234)
        }
    }


    /**
     * Success needs both parts of the pair to be non-null; then index is reported with all saved
     * paths. Otherwise -1 is reported, with an empty string or an empty array standing in for the
     * null part. The handles from result go out in both cases.
     */
    private class MediaSaveResultHandler(
        private val index: Int,
        private val multi: Boolean,
        private val result: Triple<IntArray?, Array<String>?, LongArray?>
    ) : (Pair<String?, Array<String>?>) -> Unit {

        override operator fun invoke(savedPaths: Pair<String?, Array<String>?>) {

            MethodTrace.enter(9291)

            val indexFilePath = savedPaths.first
            val saveFilePaths = savedPaths.second
            if (indexFilePath != null && saveFilePaths != null) {
                saveCallback?.onSelectionChanged(
                    index,
                    multi,
                    indexFilePath,
                    arrayOf<String?>(*saveFilePaths),
                    result.third
                )
            } else {
                saveCallback?.onSelectionChanged(
                    -1,
                    multi,
                    indexFilePath ?: "",
                    arrayOf<String?>(*(saveFilePaths ?: arrayOf())),
                    result.third
                )
            }

            MethodTrace.exit(9291)
        }
    }

    /**
     * Coroutine context element registered under the CoroutineExceptionHandler key, so adding it
     * to a launch context makes it the handler for uncaught failures there. Each failure is
     * reported as code -1 on Main through scope, and the exception itself is not passed on.
     */
    private class ExportExceptionHandler(
        private val scope: CoroutineScope,
        private val callback: ResponseCallback<String>
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        init {
            MethodTrace.enter(9308)
            MethodTrace.exit(9308)
        }

        override fun handleException(context: CoroutineContext, exception: Throwable) {

            MethodTrace.enter(9316)

            scope.launch(Dispatchers.Main) {
                callback.callback(-1, "", "")
            }

            MethodTrace.exit(9316)
        }
    }
}
