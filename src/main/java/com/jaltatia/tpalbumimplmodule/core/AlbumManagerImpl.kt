package com.jaltatia.tpalbumimplmodule.core

import app.async.ResponseCallback
import app.servicelocator.NativeMediaBridge
import com.jaltatia.tpalbumimplmodule.bean.AlbumExportInfo
import com.jaltatia.tpalbumimplmodule.bean.AlbumExportListener
import com.jaltatia.tplibcomm.app.BaseApplication
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace
import ui.callback.MediaSaveSelectCallback

/**
 * 描述: 相册管理类，实现AlbumBridge
 */
object AlbumManagerImpl : AlbumBridge {
    init {
        MethodTrace.v(9048)

        MethodTrace.y(9048)
    }

    /**
     * The files directory is read from the application on every call rather than cached.
     */
    private object FilesDirProvider : () -> String {
        override fun invoke(): String {
            MethodTrace.v(9053)
            val r = BaseApplication.getInstance().filesDir.absolutePath
            MethodTrace.y(9053)
            return r
        }
    }
    /**
     * While this is null, every save and selection notification is silently skipped.
     */
    var saveCallback: MediaSaveSelectCallback? = null

    private class AlbumExportConfig(
        val exportResolution: Int,
        val exportWidth: Int,
        val exportHeight: Int,
        val exportDecodingMode: Int,
        val exportEncodingMode: Int
    )

    private suspend fun localAlbumCancelExport() {
        MethodTrace.v(9060)
        /**
         * The native handle is read fresh on each call rather than kept in a field.
         */
        val h = readNativeHandle(this)
        cancelExportStatic(this, h)
        MethodTrace.y(9060)
    }

    private suspend fun localAlbumExportItems(
        localList: IntArray,
        typeList: IntArray,
        isImmediately: Boolean,
        exportParams: AlbumExportConfig,
        scope: CoroutineScope,
        callback: AlbumExportListener
    ) {
        MethodTrace.v(9119)
        val h = readNativeHandle(this)
        exportItemsStatic(
            this,
            localList,
            typeList,
            isImmediately,
            exportParams.exportResolution,
            exportParams.exportWidth,
            exportParams.exportHeight,
            exportParams.exportDecodingMode,
            exportParams.exportEncodingMode,
            ExportListenerAdapter(scope, callback),
            h
        )
        MethodTrace.y(9119)
    }

    private class ExportListenerAdapter(
        private val scope: CoroutineScope,
        private val listener: AlbumExportListener
    ) : AlbumExportListener {
        override fun callback(exportInfo: AlbumExportInfo) {
            MethodTrace.v(9095)
            // Native export progress can arrive on any thread, so each report is relaunched on
            // Main in the caller's scope. Once that scope is cancelled, later reports are dropped.
            scope.launch(Dispatchers.Main) {

                exportCallbackCoroutine(listener, exportInfo)

            }
            MethodTrace.y(9095)
        }
    }

    private suspend fun exportCallbackCoroutine(listener: AlbumExportListener, info: AlbumExportInfo) {
        MethodTrace.v(9079)
        listener.callback(info)
        MethodTrace.y(9079)
    }


    private suspend fun localAlbumSaveFile(
        filePath1: String,
        type1: Int,
        timestamp1: String,
        width1: Int,
        isFlipX1: Boolean,
        rotationAngle1: Int,
        localId1: Int,
        immediately: Boolean,
        sourceType1: Int,
        deviceId1: Long,
        callback: (String) -> Unit

    ) {

        MethodTrace.v(9190)



        val h = readNativeHandle(this)
        val savedPath = saveLocalFileWithDefaults(
            this,
            filePath1,
            type1,
            timestamp1,
            width1,
            isFlipX1,
            h,
            "",
            "",
            rotationAngle1,
            localId1,
            immediately,
            sourceType1,
            deviceId1,
            readExportDurationSeconds(this),
            0,
            16384,
            null
        )

        // The save runs on the current dispatcher. Only the result delivery switches to Main, so
        // the callback may touch UI.
        withContext(Dispatchers.Main) {
            MethodTrace.v(9150)
            callback.invoke(savedPath)
            MethodTrace.y(9150)
        }

        MethodTrace.y(9190)
    }


    suspend fun saveMedia(
        selectedPaths: Array<String>,
        multi: Boolean,
        title: String,
        deviceIds: IntArray,
        addWaterMark: Boolean,
        type: Int
    ): String? {
        MethodTrace.v(9215)

        // Only the first path and first device id are used. Both arrays must be non-empty or
        // indexing throws.
        val result = NativeMediaBridge.NativeMediaDefaults.saveLocalAlbumFileWithDefaults(
            this,
            selectedPaths[0],
            multi,
            title,
            deviceIds[0],
            addWaterMark,
            false,
            null,
            null,
            type,
            if (multi) (saveCallback?.selectedIndex ?: null) else null,
            224,
            null
        )
        MethodTrace.y(9215)
        return result
    }


    private suspend fun resolveMediaSave(
        result: Triple<IntArray?, Array<String>?, LongArray?>,
        multi: Boolean,
        title: String
    ): Pair<String?, Array<String>?> {
        MethodTrace.v(9260)

        // 选择 index 策略
        val index = if (multi) saveCallback?.selectedIndex else null

        val triple = saveMultiFilesWithIndexPair(
            result.second,
            multi,
            title,
            result.first,
             index ,
            saveCallback?.title
        )
        MethodTrace.y(9260)
        return triple
    }

    private fun saveLocalAlbumFile(result: Triple<IntArray?, Array<String>?, LongArray?>, multi: Boolean, index: Int): MediaSaveCallback {
        MethodTrace.v(9280)
        // Only the third element of the result is kept and passed on as refs.
        val out = MediaSaveCallback(index, multi, result.third)
        MethodTrace.y(9280)
        return out
    }

    private class MediaSaveCallback(
        private val index: Int,
        private val multi: Boolean,
        private val refs: LongArray?
    ) : (String) -> Unit {

        override operator fun invoke(filePath: String) {

            MethodTrace.v(9234)

            // A single saved path is wrapped in a one-element array so listeners get the same
            // shape as a multi-save.
            saveCallback?.onSelectionChanged(
                index,
                multi,
                filePath,
                arrayOf(filePath),
                refs
            )

            MethodTrace.y(9234)
        }
    }


    private class MediaSaveResultHandler(
        private val index: Int,
        private val multi: Boolean,
        private val result: Triple<IntArray?, Array<String>?, LongArray?>
    ) : (Pair<String?, Array<String>?>) -> Unit {

        override operator fun invoke(triple: Pair<String?, Array<String>?>) {

            MethodTrace.v(9291)

            val first = triple.first
            val second = triple.second
            // Only a result with both a path and a path array counts as success and keeps the
            // caller's index. Anything else is reported with index -1.
            if (first != null && second != null) {
                saveCallback?.onSelectionChanged(
                    index,
                    multi,
                    first,
                    second,
                    result.third
                )
            } else {
                // Missing values are replaced with an empty string or empty array, so the listener
                // never receives nulls.
                saveCallback?.onSelectionChanged(
                    -1,
                    multi,
                    first ?: "",
                    second ?: arrayOf(),
                    result.third
                )
            }

            MethodTrace.y(9291)
        }
    }

    private class ExportExceptionHandler(
        private val scope: CoroutineScope,
        private val callback: ResponseCallback
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        init {
            MethodTrace.v(9308)
            MethodTrace.y(9308)
        }

        override fun handleException(context: CoroutineContext, exception: Throwable) {

            MethodTrace.v(9316)

            // The failure is reported on Main through the given scope instead of being rethrown,
            // so the coroutine's exception stops here.
            scope.launch(Dispatchers.Main) {
                migrationErrorNotifier(callback)
            }

            MethodTrace.y(9316)
        }
    }

}
