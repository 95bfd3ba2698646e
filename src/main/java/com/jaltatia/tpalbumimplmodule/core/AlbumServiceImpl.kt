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
        MethodTrace.v(10169)
        AlbumManagerImpl.saveCallback = listener
        MethodTrace.y(10169)
    }

    override fun queryFileIndex(path: String, thumbAspectRatio: Boolean, frame: Any?): Int {
        MethodTrace.v(10144)
        // Only a TPAVFrame can be filled; any other frame type returns -1 without calling into
        // AlbumManagerImpl.
        if (frame !is TPAVFrame) {
            MethodTrace.y(10144)
            return -1
        }
        val res = AlbumManagerImpl.getAVFrameAtPath(path, thumbAspectRatio, frame)
        MethodTrace.y(10144)
        return res
    }

    override fun clearCache() {
        MethodTrace.v(10135)
        AlbumManagerImpl.cancelExport()
        MethodTrace.y(10135)
    }

    override fun prepareFileNames(paths: Array<String>, deployType: Int, devID: String, channelIDs: IntArray, ruleType: Int?): Pair<String, Array<String>> {
        MethodTrace.v(10120)
        val res = AlbumManagerImpl.saveMultiFilesAsPair(paths, deployType, devID, channelIDs, ruleType)
        MethodTrace.y(10120)
        return Pair(res.first.orEmpty(), res.second ?: emptyArray())
    }

    override fun isListenerAttached(listener: DataProvider): Boolean {
        MethodTrace.v(10172)
        // Equality uses ==, so a listener overriding equals can match a different instance.
        val res = AlbumManagerImpl.saveCallback == listener
        MethodTrace.y(10172)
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
        MethodTrace.v(10098)
        val res = AlbumManagerImpl.saveLocalFile(path, deployType, devID, channelID, isTemporary, overwrite, extraPath, extraName, saveFlag, ruleType)
        // 按需导出到系统相册
        if (exportAfterSave && !isTemporary) {
            isFileExist(res, deployType)
        }
        MethodTrace.y(10098)
        return res
    }

    override fun showFragment(fragment: Fragment) {
        MethodTrace.v(10164)
        AlbumActivity.launchDownloadingFromFragment(fragment)
        MethodTrace.y(10164)
    }

    override fun createSaveTask(
        scope: CoroutineScope,
        path: String,
        deployType: Int,
        thumbAspectRatio: Boolean,
        callback: PageListener
    ): Job {
        MethodTrace.v(10101)
        // Runs on the IO dispatcher inside the caller's scope, so cancelling that scope cancels
        // the export; the returned Job lets the caller cancel just this task.
        val job = scope.launch(Dispatchers.IO) {
            MethodTrace.v(10068)
            AlbumManagerImpl.exportItemsByFilePath(
                arrayOf(path),
                deployType,
                thumbAspectRatio,
                object : AlbumExportListener {
                    override fun callback(exportInfo: AlbumExportInfo) {
                        MethodTrace.v(10057)
                        // The listener may be called off the main thread; PageListener receives
                        // the error code and file path as reported.
                        callback.onPageLoaded(exportInfo.errorCode, exportInfo.filePath)
                        MethodTrace.y(10057)
                    }
                }
            )
            MethodTrace.y(10068)
        }
        MethodTrace.y(10101)
        return job
    }

    override fun buildSaveFilePath(path: String, deployType: Int, devID: String, saveFlag: Int, timestampMs: Long, coverTimeMs: Long): String {
        MethodTrace.v(10107)
        val res = AlbumManagerImpl.saveHeatMapFile(path, deployType, devID, saveFlag, timestampMs, coverTimeMs)
        MethodTrace.y(10107)
        return res
    }

    override fun buildFileNames(paths: Array<String>, deployType: Int, devID: String, channelIDs: IntArray, ruleType: Int?): Array<String> {
        MethodTrace.v(10113)
        val res = AlbumManagerImpl.saveMultiFilePaths(paths, deployType, devID, channelIDs, ruleType)
        MethodTrace.y(10113)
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
        MethodTrace.v(10133)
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
        MethodTrace.y(10133)
    }

    override fun openAlbum(activity: Activity) {
        MethodTrace.v(10159)
        AlbumActivity.launchDownloading(activity)
        MethodTrace.y(10159)
    }

    override fun saveCapturePreviews(
        full: Boolean,
        indexFileUrl: String,
        previewInfoList: ArrayList<CapturePreviewInfo>
    ): Boolean {
        MethodTrace.v(10197)
        // 仅处理单张、非拼接且不支持隐私遮挡的抓图
        val res = if (previewInfoList.size != 1 || previewInfoList[0].isMultiSensorSyncStitch || previewInfoList[0].isSupportPrivacyCover) {
            false
        } else {
            // The media scan runs before the export, and uses the preview's own file URL rather
            // than indexFileUrl.
            TPBitmapUtils.notifySystemMediaScan(BaseApplication.getAppContext(), previewInfoList[0].fileUrl)
            // full maps to deployType 1, otherwise 0.
            isFileExist(indexFileUrl, if (full) 1 else 0)
        }
        MethodTrace.y(10197)
        return res
    }

    override fun launchAlbumPicker(activity: Activity, deployType: Int) {
        MethodTrace.v(10149)
        AlbumActivity.launch(activity, deployType)
        MethodTrace.y(10149)
    }

    override fun setMaxCacheSize(size: Long) {
        MethodTrace.v(10188)
        // The size is stored through the object returned by getExportDuration, not in a separate
        // cache-size field.
        AlbumManagerImpl.exportDurationMs.set(size)
        MethodTrace.y(10188)
    }

    override fun getAlbumCount(): Int {
        MethodTrace.v(10103)
        val res = AlbumManagerImpl.getNumberOfItemInAllSections()
        MethodTrace.y(10103)
        return res
    }

    override fun getAlbumThumbGenerateTask(id: Int?, thumbAspectRatio: Boolean?): TPImageSourceInterface {
        MethodTrace.v(10167)
        val task = ThumbnailTask(id, thumbAspectRatio)
        MethodTrace.y(10167)
        return task
    }

    /**
     * Nothing to set up; AlbumManagerImpl is used as a singleton object.
     */
    override fun init(context: Context) = Unit

    override fun getFileSize(path: String): Int {
        MethodTrace.v(10105)
        // The returned Int comes straight from setExportPath.
        val size = AlbumManagerImpl.setExportPath(path)
        MethodTrace.y(10105)
        return size
    }

    override fun openAlbumForResult(activity: Activity, deployType: Int) {
        MethodTrace.v(10155)
        AlbumActivity.launchForResult(activity, deployType)
        MethodTrace.y(10155)
    }

    override fun getPreviewSizes(width: Int, height: Int): IntArray {
        MethodTrace.v(10145)
        val sizes = AlbumManagerImpl.getTopDisplayModes(width, height)
        MethodTrace.y(10145)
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
        MethodTrace.v(10124)
        val res = AlbumManagerImpl.saveMultiFilesWithIndexPair(paths, deployType, devID, channelIDs, ruleType, suffix)
        MethodTrace.y(10124)
        return Pair(res.first.orEmpty(), res.second ?: emptyArray())
    }

    override fun isFileExist(filePath: String, deployType: Int): Boolean {
        MethodTrace.v(10180)
        // Despite the name, this exports the file and returns the exporter's result.
        val res = AlbumExporter.exportFile(filePath, deployType)
        MethodTrace.y(10180)
        return res
    }

    override fun unregisterListener(listener: DataProvider) {
        MethodTrace.v(10177)
        // Only clears the callback when this listener is the one registered, so a stale unregister
        // cannot detach a newer listener.
        if (isListenerAttached(listener)) {
            AlbumManagerImpl.saveCallback = null
        }
        MethodTrace.y(10177)
    }

    override fun getThumbSizes(width: Int, height: Int): IntArray {
        MethodTrace.v(10147)
        val sizes = AlbumManagerImpl.getWallDisplayModes(width, height)
        MethodTrace.y(10147)
        return sizes
    }

    override fun buildAlbumUrl(tsPath1: String, tsPath2: String, stitchMapKey: String): String {
        MethodTrace.v(10203)
        val res = AlbumManagerImpl.stitchHorizontalJpg(tsPath1, tsPath2, stitchMapKey)
        MethodTrace.y(10203)
        return res.orEmpty()
    }

    override fun getSelectedCount(): Int {
        val IMPL = AlbumManagerImpl

        MethodTrace.v(10201)
        // A zero result from loadData falls back to bindSurfaces with single-zero arrays; any
        // non-zero value is returned as is.
        val result = IMPL.loadData().let {
            if (it == 0) {
                IMPL.deleteFiles(intArrayOf(0), intArrayOf(0))
            } else it
        }
        MethodTrace.y(10201)
        return result

    }


}
