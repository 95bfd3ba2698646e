/*
 * Implements the album service that is registered under the router path. Almost every call is
 * forwarded to the AlbumManagerImpl singleton, to an AlbumActivity launcher, or to AlbumExporter,
 * and most calls sit between MethodTrace enter and exit markers that use the same id. The shared
 * state lives in AlbumManagerImpl: the single saveCallback slot that the listener methods read and
 * write, and the exportDurationMs value. Nullable results from the manager are turned into empty
 * strings or arrays before they are returned. Saving a local file can lead into isFileExist, which
 * hands the path to AlbumExporter.exportFile.
 */
package com.jaltatia.tpalbumimplmodule.core

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import app.album.ThumbnailTask
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.image.bitmap.TPBitmapUtils
import com.jaltatia.image.imageloader.TPImageSourceInterface
import com.jaltatia.media.jni.TPAVFrame
import com.jaltatia.tpalbumexportmodule.core.AlbumService
import com.jaltatia.tpalbumimplmodule.bean.AlbumExportInfo
import com.jaltatia.tpalbumimplmodule.bean.AlbumExportListener
import com.jaltatia.tpalbumimplmodule.ui.AlbumActivity
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CapturePreviewInfo
import album.export.AlbumExporter
import tracelog.MethodTrace
import ui.callback.DataProvider
import ui.callback.PageListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Route(path = "/Album/AlbumService")
class AlbumServiceImpl : AlbumService {

    override fun registerListener(listener: DataProvider) {
        MethodTrace.enter(10169)
        // Only one listener is held, so registering replaces any earlier one; isListenerAttached
        // and unregisterListener compare against this one slot.
        AlbumManagerImpl.saveCallback = listener
        MethodTrace.exit(10169)
    }

    override fun queryFileIndex(path: String, thumbAspectRatio: Boolean, frame: Any?): Int {
        MethodTrace.enter(10144)
        // Any frame that is not a TPAVFrame, including null, returns -1 without calling the
        // manager.
        if (frame !is TPAVFrame) {
            MethodTrace.exit(10144)
            return -1
        }
        val res = AlbumManagerImpl.getAVFrameAtPath(path, thumbAspectRatio, frame)
        MethodTrace.exit(10144)
        return res
    }

    override fun clearCache() {
        MethodTrace.enter(10135)
        // Clearing the cache here only cancels the manager's current export.
        AlbumManagerImpl.cancelExport()
        MethodTrace.exit(10135)
    }

    override fun prepareFileNames(paths: Array<String>, deployType: Int, devID: String, channelIDs: IntArray, ruleType: Int?): Pair<String, Array<String>> {
        MethodTrace.enter(10120)
        val res = AlbumManagerImpl.saveMultiFilesAsPair(paths, deployType, devID, channelIDs, ruleType)
        MethodTrace.exit(10120)
        // Null parts of the manager's pair become an empty string and an empty array, so callers
        // never receive null.
        return Pair(res.first.orEmpty(), res.second ?: emptyArray())
    }

    override fun isListenerAttached(listener: DataProvider): Boolean {
        MethodTrace.enter(10172)
        val res = AlbumManagerImpl.saveCallback == listener
        MethodTrace.exit(10172)
        return res
    }

    override fun localAlbumSaveFile(
        path: String,
        deployType: Int,
        devID: String,
        channelID: Int,
        isTemporary: Boolean,
        exportAfterSave: Boolean,
        overwrite: Boolean,
        extraPath: String?,
        extraName: String?,
        saveFlag: Int,
        ruleType: Int?
    ): String {
        MethodTrace.enter(10098)
        // exportAfterSave is not passed to the manager; the export is done below, after the file
        // is saved.
        val res = AlbumManagerImpl.saveLocalFile(path, deployType, devID, channelID, isTemporary, overwrite, extraPath, extraName, saveFlag, ruleType)
        // 按需导出到系统相册
        if (exportAfterSave && !isTemporary) {
            // Temporary files are never exported. The Boolean result of the export is dropped, and
            // the saved path is returned either way.
            isFileExist(res, deployType)
        }
        MethodTrace.exit(10098)
        return res
    }

    override fun showFragment(fragment: Fragment) {
        MethodTrace.enter(10164)
        AlbumActivity.launchDownloadingFromFragment(fragment)
        MethodTrace.exit(10164)
    }

    override fun createSaveTask(
        scope: CoroutineScope,
        path: String,
        deployType: Int,
        thumbAspectRatio: Boolean,
        callback: PageListener
    ): Job {
        MethodTrace.enter(10101)
        // The export runs on the IO dispatcher inside the caller's scope, and this method returns
        // at once; the returned Job lets the caller cancel it or wait for it.
        val job = scope.launch(Dispatchers.IO) {
            MethodTrace.enter(10068)
            AlbumManagerImpl.exportItemsByFilePath(
                arrayOf(path),
                deployType,
                thumbAspectRatio,
                object : AlbumExportListener {
                    override fun callback(exportInfo: AlbumExportInfo) {
                        MethodTrace.enter(10057)
                        // Each export report is passed on as its error code and file path, with no
                        // dispatcher switch here, so it arrives on whatever thread the manager
                        // calls the listener from.
                        callback.onPageLoaded(exportInfo.errorCode, exportInfo.filePath)
                        MethodTrace.exit(10057)
                    }
                }
            )
            MethodTrace.exit(10068)
        }
        MethodTrace.exit(10101)
        return job
    }

    override fun buildSaveFilePath(path: String, deployType: Int, devID: String, saveFlag: Int, timestampMs: Long, coverTimeMs: Long): String {
        MethodTrace.enter(10107)
        // The path comes from saveHeatMapFile, and both timestamps are passed to it unchanged.
        val res = AlbumManagerImpl.saveHeatMapFile(path, deployType, devID, saveFlag, timestampMs, coverTimeMs)
        MethodTrace.exit(10107)
        return res
    }

    override fun buildFileNames(paths: Array<String>, deployType: Int, devID: String, channelIDs: IntArray, ruleType: Int?): Array<String> {
        MethodTrace.enter(10113)
        val res = AlbumManagerImpl.saveMultiFilePaths(paths, deployType, devID, channelIDs, ruleType)
        MethodTrace.exit(10113)
        // A null array from the manager becomes an empty array.
        return res ?: emptyArray()
    }

    override fun startSaveAlbum(
        paths: String,
        deployType: Int,
        devID: String?,
        cloudAlbumRoot: Int,
        thumbAspectRatio: Boolean,
        timestampRule: Boolean,
        timestampMs: Long,
        saveFlag: Int,
        onProcess: () -> Unit,
        onFinished: (fileUrl: String) -> Unit
    ) {
        MethodTrace.enter(10133)
        // A null devID becomes an empty string; onProcess and onFinished are handed on unchanged,
        // so the manager decides when they run and on which thread.
        AlbumManagerImpl.saveFilesAsync(
            paths,
            deployType,
            devID.orEmpty(),
            cloudAlbumRoot,
            thumbAspectRatio,
            timestampRule,
            timestampMs,
            saveFlag,
            onProcess,
            onFinished
        )
        MethodTrace.exit(10133)
    }

    override fun openAlbum(activity: Activity) {
        MethodTrace.enter(10159)
        AlbumActivity.launchDownloading(activity)
        MethodTrace.exit(10159)
    }

    override fun saveCapturePreviews(
        full: Boolean,
        indexFileUrl: String,
        previewInfoList: ArrayList<CapturePreviewInfo>
    ): Boolean {
        MethodTrace.enter(10197)
        // 仅处理单张、非拼接且不支持隐私遮挡的抓图
        val res = if (previewInfoList.size != 1 || previewInfoList[0].isMultiSensorSyncStitch || previewInfoList[0].isSupportPrivacyCover) {
            false
        } else {
            // For one plain preview, its fileUrl is first announced to the system media scanner.
            // Then indexFileUrl is exported with deployType 1 when full is true and 0 otherwise,
            // and that export result is returned.
            TPBitmapUtils.notifySystemMediaScan(BaseApplication.getAppContext(), previewInfoList[0].fileUrl)
            isFileExist(indexFileUrl, if (full) 1 else 0)
        }
        MethodTrace.exit(10197)
        return res
    }

    override fun launchAlbumPicker(activity: Activity, deployType: Int) {
        MethodTrace.enter(10149)
        AlbumActivity.launch(activity, deployType)
        MethodTrace.exit(10149)
    }

    override fun setMaxCacheSize(size: Long) {
        MethodTrace.enter(10188)
        // The size argument is stored as the manager's exportDurationMs.
        AlbumManagerImpl.exportDurationMs.set(size)
        MethodTrace.exit(10188)
    }

    override fun getAlbumCount(): Int {
        MethodTrace.enter(10103)
        val res = AlbumManagerImpl.getNumberOfItemInAllSections()
        MethodTrace.exit(10103)
        return res
    }

    override fun getAlbumThumbGenerateTask(id: Int?, thumbAspectRatio: Boolean?): TPImageSourceInterface {
        MethodTrace.enter(10167)
        // A new ThumbnailTask is built on every call; a null id or ratio is passed to it as is.
        val task = ThumbnailTask(id, thumbAspectRatio)
        MethodTrace.exit(10167)
        return task
    }

    /**
     * init does nothing and, unlike the other methods, records no trace.
     */
    override fun init(context: Context) = Unit

    override fun getFileSize(path: String): Int {
        MethodTrace.enter(10105)
        // The returned Int is whatever setExportPath returns for this path.
        val size = AlbumManagerImpl.setExportPath(path)
        MethodTrace.exit(10105)
        return size
    }

    override fun openAlbumForResult(activity: Activity, deployType: Int) {
        MethodTrace.enter(10155)
        AlbumActivity.launchForResult(activity, deployType)
        MethodTrace.exit(10155)
    }

    override fun getPreviewSizes(width: Int, height: Int): IntArray {
        MethodTrace.enter(10145)
        // Sizes come from the manager's top display modes; getThumbSizes uses the wall display
        // modes for the same width and height.
        val sizes = AlbumManagerImpl.getTopDisplayModes(width, height)
        MethodTrace.exit(10145)
        return sizes
    }

    override fun prepareThumbNames(
        paths: Array<String>,
        deployType: Int,
        devID: String,
        channelIDs: IntArray,
        ruleType: Int?,
        suffix: String
    ): Pair<String, Array<String>> {
        MethodTrace.enter(10124)
        // The suffix is passed through, and null parts of the result are replaced as in
        // prepareFileNames.
        val res = AlbumManagerImpl.saveMultiFilesWithIndexPair(paths, deployType, devID, channelIDs, ruleType, suffix)
        MethodTrace.exit(10124)
        return Pair(res.first.orEmpty(), res.second ?: emptyArray())
    }

    override fun isFileExist(filePath: String, deployType: Int): Boolean {
        MethodTrace.enter(10180)
        val res = AlbumExporter.exportFile(filePath, deployType)
        MethodTrace.exit(10180)
        return res
    }

    override fun unregisterListener(listener: DataProvider) {
        MethodTrace.enter(10177)
        // The slot is cleared only when this listener is the one stored, so a stale listener
        // cannot remove a newer registration.
        if (isListenerAttached(listener)) {
            AlbumManagerImpl.saveCallback = null
        }
        MethodTrace.exit(10177)
    }

    override fun getThumbSizes(width: Int, height: Int): IntArray {
        MethodTrace.enter(10147)
        val sizes = AlbumManagerImpl.getWallDisplayModes(width, height)
        MethodTrace.exit(10147)
        return sizes
    }

    override fun buildAlbumUrl(tsPath1: String, tsPath2: String, stitchMapKey: String): String {
        MethodTrace.enter(10203)
        val res = AlbumManagerImpl.stitchHorizontalJpg(tsPath1, tsPath2, stitchMapKey)
        MethodTrace.exit(10203)
        // A null result from stitchHorizontalJpg becomes an empty string.
        return res.orEmpty()
    }

    override fun getSelectedCount(): Int {
        val IMPL = AlbumManagerImpl

        MethodTrace.enter(10201)
        // A nonzero loadData result is returned as is; zero is replaced by the result of
        // deleteFiles called with single-element zero arrays. For example, loadData returning 3
        // gives 3, and loadData returning 0 gives whatever deleteFiles returns.
        val result = IMPL.loadData().let {
            if (it == 0) {
                IMPL.deleteFiles(intArrayOf(0), intArrayOf(0))
            } else it
        }
        MethodTrace.exit(10201)
        return result

    }


}
