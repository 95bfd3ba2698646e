/*
 * Declares the album service contract that other modules obtain through ARouter, since it extends
 * IProvider; SaveCaptureDialog looks it up under "/Album/AlbumService". The interface holds no
 * state or logic of its own. File lookup, caching, listener registration, save and thumbnail
 * tasks, name building and picker launching are all left to the implementing class, so any order
 * of calls they need is set there.
 */
package com.jaltatia.tpalbumexportmodule.core

import android.app.Activity
import androidx.fragment.app.Fragment
import ui.callback.DataProvider
import ui.callback.PageListener
import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.image.imageloader.TPImageSourceInterface
import com.jaltatia.tplibcomm.bean.CapturePreviewInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

interface AlbumService : IProvider {

    fun queryFileIndex(fileUrl: String, flag: Boolean, extra: Any?): Int
    fun setMaxCacheSize(size: Long)
    fun getFileSize(fileUrl: String): Int
    fun isFileExist(fileUrl: String, type: Int): Boolean
    fun clearCache()
    fun registerListener(listener: DataProvider)
    fun getPreviewSizes(width: Int, height: Int): IntArray
    fun getThumbSizes(width: Int, height: Int): IntArray
    /**
     * SaveCaptureDialog passes its video flag, index file URL and preview list here, and uses the
     * Boolean result only to choose between a success toast and a failure toast.
     */
    fun saveCapturePreviews(isVideo: Boolean, fileUrl: String, extra: ArrayList<CapturePreviewInfo>): Boolean
    fun unregisterListener(listener: DataProvider)
    fun isListenerAttached(listener: DataProvider): Boolean
    fun showFragment(fragment: Fragment)

    fun startSaveAlbum(
        fileName: String,
        pageType: Int,
        bgColor: String?,
        screenWidth: Int,
        fullScreen: Boolean,
        isVideo: Boolean,
        timestamp: Long,
        parentType: Int,
        onSaveAction: () -> Unit,
        onClickAction: (String) -> Unit
    )

    /**
     * Defaults declared here apply to every caller going through the interface. An overriding
     * implementation may not restate them, so changing a default means changing this declaration.
     */
    fun localAlbumSaveFile(
        indexFileUrl: String,
        fileType: Int,
        pageType: String,
        fileIndex: Int,
        saveMultipleFiles: Boolean = false,
        isSaveIndexUrlModifyTime: Boolean = false,
        packageApk: Boolean = true,
        userIndexFilePath: String? = null,
        comparedFileUrl: String? = null,
        snapShotSaveType: Int = 0,
        originalChannelId: Int? = null,
    ): String

    /**
     * The returned Job lets the caller cancel or join the task.
     */
    fun createSaveTask(
        scope: CoroutineScope,
        originFileUrl: String,
        fileType: Int,
        isSaveWithTag: Boolean,
        pageListener: PageListener,
    ): Job

    fun buildSaveFilePath(
        fileUrl: String,
        type: Int,
        extra: String,
        ver: Int,
        indexId: Long,
        timestamp: Long,
    ): String

    fun getAlbumCount(): Int
    fun buildAlbumUrl(deviceId: String, baseUrl: String, extra: String): String

    /**
     * flag defaults to false, so it is null only when a caller passes null explicitly; type
     * defaults to null.
     */
    fun getAlbumThumbGenerateTask(
        type: Int? = null,
        flag: Boolean? = false,
    ): TPImageSourceInterface

    fun prepareFileNames(
        fileUrls: Array<String>,
        type: Int,
        indexId: String,
        extra: IntArray,
        timeGap: Int?
    ): Pair<String, Array<String>>

    fun prepareThumbNames(
        fileUrls: Array<String>,
        type: Int,
        indexId: String,
        extra: IntArray,
        timeGap: Int?,
        positionInfo: String,
    ): Pair<String, Array<String>>

    fun openAlbumForResult(
        activity: Activity,
        requestCode: Int,
    )

    fun openAlbum(
        activity: Activity,
    )

    /**
     * SaveCaptureDialog calls this on Dispatchers.IO from its delete path and ignores the result.
     */
    fun getSelectedCount(): Int
    fun launchAlbumPicker(
        activity: Activity,
        requestCode: Int
    )

    fun buildFileNames(
        fileUrls: Array<String>,
        type: Int,
        indexId: String,
        extra: IntArray,
        positionId: Int?,
    ): Array<String>
}
