/*
 * Wraps a native window-controller handle so callers can drive preview and playback windows, such
 * as play, stop, quality, snapshots, recording and microphone, through plain Kotlin calls. The
 * constructor obtains the handle from WindowControllerNative, and every later call first checks it
 * against INVALID_POINTER, so after a failed init or after deInit each call does nothing or
 * returns a fixed default. An optional SparseArray maps UI window indexes to native ones, and only
 * some methods translate through it. Events arriving on the private callbacks and on onProgramAdd
 * are handed to a single WindowControllerListener, mostly by launching on the main dispatcher
 * through MainScope.
 */
package com.jaltatia.windowcontroller

import android.util.SparseArray
import com.jaltatia.log.TPLog
import com.jaltatia.media.TPAudioRecorderV2
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.TPObjectId
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import tracelog.MethodTrace
import kotlin.math.min

/**
 * The constructor argument is not kept: it is passed to initNative, and whatever that returns
 * becomes the handle used by every other method.
 */
class WindowController(nativePointer: Long) {
    companion object {
        /**
         * Log tag used by onProgramAdd; it is the simple class name.
         */
        private val TAG: String = WindowController::class.java.simpleName

        /**
         * Sentinel handle value; deInit stores it, and every public method compares against it
         * before touching native code.
         */
        @Suppress("JoinDeclarationAndAssignment")
        private const val INVALID_POINTER: Long = -1L
    }

    /**
     * Application instance fetched once when the object is built.
     */
    val context: BaseApplication = BaseApplication.getInstance()

    /**
     * Single receiver for all callbacks; setting a new one replaces the old, and
     * clearWindowControllerListener removes it only on an identity match.
     */
    var windowControllerListener: WindowControllerListener? = null

    // UI window index -> native window index; when null both indexes are the same
    private var uiToNativeIndexMap: SparseArray<Int>? = null
    /**
     * Public read, private write; nothing in this class assigns it, so it stays false unless set
     * elsewhere inside the class.
     */
    var isMicrophoneRecorderCreateFailure: Boolean = false
        private set

    /**
     * Native handle returned by initNative; it moves from a live value to INVALID_POINTER only in
     * deInit and never back.
     */
    private var nativePointer: Long

    /**
     * initNative receives this object as well as the constructor argument, so the native side gets
     * a reference to this controller before any other method can run.
     */
    init {
        MethodTrace.enter(20669)
        this.nativePointer = initNative(nativePointer)
        MethodTrace.exit(20669)
    }

    /**
     * Translates a list of UI indexes position by position, returning the input array itself when
     * no map is installed. Example: with map {0->1, 1->0}, input [0, 1] gives a new array [1, 0].
     */
    private fun getNativeIndexByUIIndex(uiIndexList: IntArray): IntArray {
        MethodTrace.enter(20729)
        val map = uiToNativeIndexMap
        // No map means UI and native indexes are identical, so the same array instance is returned
        // rather than a copy.
        if (map == null) {
            MethodTrace.exit(20729)
            return uiIndexList
        }
        // The result always has the same length as the input.
        val nativeIndexList = IntArray(uiIndexList.size)
        val count = uiIndexList.size
        for (offset in 0 until count) {
            nativeIndexList[offset] = map[uiIndexList[offset]]
        }
        MethodTrace.exit(20729)
        return nativeIndexList
    }

    /**
     * Reverse translation of a list: each native value is looked up among the map's values and
     * replaced by the key that holds it.
     */
    private fun getUIIndexByNativeIndex(nativeIndexList: IntArray): IntArray {
        MethodTrace.enter(20760)
        val map = uiToNativeIndexMap
        if (map == null) {
            MethodTrace.exit(20760)
            return nativeIndexList
        }
        // The output is capped at the smaller of the map size and the input size, so with a
        // 4-entry map and 6 native indexes only the first 4 are translated and returned.
        val count = min(map.size(), nativeIndexList.size)
        val uiIndexList = IntArray(count)
        for (offset in 0 until count) {
            // indexOfValue does a linear scan over the values, so this loop costs map size times
            // count.
            uiIndexList[offset] = map.keyAt(map.indexOfValue(nativeIndexList[offset]))
        }
        MethodTrace.exit(20760)
        return uiIndexList
    }

    /**
     * Single-index forward lookup; a UI index with no entry in the map, or no map at all, is
     * passed through unchanged. Example: map {0->2}, input 5 gives 5, input 0 gives 2.
     */
    private fun getNativeIndexByUIIndex(uiIndex: Int): Int {
        MethodTrace.enter(20739)
        val nativeIndex = uiToNativeIndexMap?.get(uiIndex) ?: uiIndex
        MethodTrace.exit(20739)
        return nativeIndex
    }

    /**
     * Single-index reverse lookup: finds the position of the native index among the map values and
     * returns the key at that position.
     */
    private fun getUIIndexByNativeIndex(nativeIndex: Int): Int {
        MethodTrace.enter(20780)
        val map = uiToNativeIndexMap
        if (map == null) {
            MethodTrace.exit(20780)
            return nativeIndex
        }
        val position = map.indexOfValue(nativeIndex)
        // indexOfValue returns a negative position when the value is absent; in that case, and for
        // any out-of-range position, the native index itself is returned. Example: map {0->2,
        // 1->0}, native 2 gives UI 0, native 7 gives 7.
        val uiIndex = if (position >= 0 && position < map.size()) map.keyAt(position) else nativeIndex
        MethodTrace.exit(20780)
        return uiIndex
    }

    /**
     * isNeedResetStatus defaults to true, so the one-argument form always asks the native side to
     * reset status.
     */
    fun setPreviewType(previewType: Int, isNeedResetStatus: Boolean = true) {
        MethodTrace.enter(20803)
        if (nativePointer != INVALID_POINTER) {
            setPreviewTypeNative(nativePointer, previewType, isNeedResetStatus)
        }
        MethodTrace.exit(20803)
    }

    fun setPlaybackType(playbackType: Int) {
        MethodTrace.enter(20795)
        if (nativePointer != INVALID_POINTER) {
            setPlaybackTypeNative(nativePointer, playbackType)
        }
        MethodTrace.exit(20795)
    }

    /**
     * Both network type values are forwarded as given; no translation or comparison is done here.
     */
    fun setNetworkType(lastNotifyTypeUi: Int, curNotifyTypeUi: Int) {
        MethodTrace.enter(20789)
        if (nativePointer != INVALID_POINTER) {
            setNetworkTypeNative(nativePointer, lastNotifyTypeUi, curNotifyTypeUi)
        }
        MethodTrace.exit(20789)
    }

    fun allowCellular() {
        MethodTrace.enter(20820)
        if (nativePointer != INVALID_POINTER) {
            allowCellularNative(nativePointer)
        }
        MethodTrace.exit(20820)
    }

    fun closeCellularUsageRemind() {
        MethodTrace.enter(20827)
        if (nativePointer != INVALID_POINTER) {
            closeCellularUsageRemindNative(nativePointer)
        }
        MethodTrace.exit(20827)
    }

    /**
     * Duration is passed in milliseconds exactly as received.
     */
    fun setPreviewBufferDuration(millisecond: Int) {
        MethodTrace.enter(20815)
        if (nativePointer != INVALID_POINTER) {
            setPreviewBufferDurationNative(nativePointer, millisecond)
        }
        MethodTrace.exit(20815)
    }

    /**
     * Start and end times are forwarded unchanged; this class does no ordering check between them.
     */
    fun setPlaybackTime(startTime: Long, endTime: Long) {
        MethodTrace.enter(21143)
        if (nativePointer != INVALID_POINTER) {
            setPlaybackTimeNative(nativePointer, startTime, endTime)
        }
        MethodTrace.exit(21143)
    }

    /**
     * All arguments go to native code in the same order; objectIDs defaults to a new empty
     * ArrayList, so callers that omit it send an empty list rather than null.
     */
    fun setPlaybackParams(
            deviceID: String,
            channelId: Int,
            playbackClientID: String,
            eventTypes: IntArray,
            isCloud: Boolean,
            downloadType: Int,
            beforeDuration: Int,
            afterDuration: Int,
            isPlayReverse: Boolean,
            objectIDs: List<TPObjectId> = ArrayList()
    ) {
        MethodTrace.enter(21133)
        if (nativePointer != INVALID_POINTER) {
            setPlaybackParamsNative(
                    nativePointer,
                    deviceID,
                    channelId,
                    playbackClientID,
                    eventTypes,
                    isCloud,
                    downloadType,
                    beforeDuration,
                    afterDuration,
                    isPlayReverse,
                    objectIDs
            )
        }
        MethodTrace.exit(21133)
    }

    /**
     * Changes only the event filter for the given device, without passing the other playback
     * parameters again.
     */
    fun updatePlaybackEventType(deviceID: String, eventTypes: IntArray, isCloud: Boolean) {
        MethodTrace.enter(21148)
        if (nativePointer != INVALID_POINTER) {
            updatePlaybackEventTypeNative(nativePointer, deviceID, eventTypes, isCloud)
        }
        MethodTrace.exit(21148)
    }

    /**
     * Returns 0 when the handle is invalid; otherwise the value comes straight from native code
     * for the given stream type.
     */
    fun getIPCMediaPlayerPointer(streamType: Int): Long {
        MethodTrace.enter(21166)
        val ptr = if (nativePointer != INVALID_POINTER) {
            getIPCMediaPlayerPointerNative(nativePointer, streamType)
        } else {
            0L
        }
        MethodTrace.exit(21166)
        return ptr
    }

    fun getMainChannelId(windowIndex: Int): Int {
        return 0
    }

    /**
     * The window index is sent to native code untranslated; with no valid handle the result is -1.
     */
    fun getChannelId(windowIndex: Int): Int {
        MethodTrace.enter(21105)
        val channelId = if (nativePointer != INVALID_POINTER) {
            getChannelIdNative(nativePointer, windowIndex)
        } else {
            -1
        }
        MethodTrace.exit(21105)
        return channelId
    }

    /**
     * Window index is passed untranslated; the native string is returned as is.
     */
    fun getDeviceID(windowIndex: Int): String {
        MethodTrace.enter(21100)
        val deviceID = if (nativePointer != INVALID_POINTER) {
            getDeviceIdNative(nativePointer, windowIndex)
        } else {
            ""
        }
        MethodTrace.exit(21100)
        return deviceID
    }

    /**
     * Same pattern as getDeviceID: untranslated index, native string returned directly.
     */
    fun getGroupId(windowIndex: Int): String {
        MethodTrace.enter(21112)
        val groupId = if (nativePointer != INVALID_POINTER) {
            getGroupIdNative(nativePointer, windowIndex)
        } else {
            ""
        }
        MethodTrace.exit(21112)
        return groupId
    }

    /**
     * Returns 0 when the handle is invalid; the index is not translated through the UI map.
     */
    fun getRenderHandle(windowIndex: Int): Long {
        MethodTrace.enter(21118)
        val renderHandle = if (nativePointer != INVALID_POINTER) {
            getRenderHandleNative(nativePointer, windowIndex)
        } else {
            0L
        }
        MethodTrace.exit(21118)
        return renderHandle
    }

    fun isWindowOccupied(windowIndex: Int): Boolean {
        MethodTrace.enter(21124)
        // The && short-circuits, so native code is not called when the handle is invalid and the
        // result is false.
        val isOccupied = nativePointer != INVALID_POINTER && isWindowOccupiedNative(nativePointer, windowIndex)
        MethodTrace.exit(21124)
        return isOccupied
    }

    /**
     * Byte count from native code, or 0 with no valid handle.
     */
    fun getDataReceived(): Long {
        MethodTrace.enter(20699)
        val dataReceived =
                if (nativePointer != INVALID_POINTER) getDataReceivedNative(nativePointer)
                else 0L
        MethodTrace.exit(20699)
        return dataReceived
    }

    /**
     * Native speed value as a Double, or 0.0 with no valid handle.
     */
    fun getDataReceivedSpeed(): Double {
        MethodTrace.enter(20706)
        val speed =
                if (nativePointer != INVALID_POINTER) getDataReceivedSpeedNative(nativePointer)
                else 0.0
        MethodTrace.exit(20706)
        return speed
    }

    /**
     * Unlike most single-window setters here, this one converts the UI index to a native index
     * before the call.
     */
    fun setSelectedWindow(windowIndex: Int) {
        MethodTrace.enter(20695)
        if (nativePointer != INVALID_POINTER) {
            setSelectedWindowNative(nativePointer, getNativeIndexByUIIndex(windowIndex))
        }
        MethodTrace.exit(20695)
    }

    /**
     * The value comes from native code and is translated back to a UI index, matching
     * setSelectedWindow, which translates its input.
     */
    val selectedWindow: Int
        get() {
            MethodTrace.enter(20689)
            val selectedWindowIndex = if (nativePointer != INVALID_POINTER) {
                getUIIndexByNativeIndex(getSelectedWindowNative(nativePointer))
            } else {
                0
            }
            MethodTrace.exit(20689)
            return selectedWindowIndex
        }

    /**
     * Count comes from native code and is not adjusted by the UI map.
     */
    val foregroundWindowNum: Int
        get() {
            MethodTrace.enter(20681)
            val foregroundWindowNum =
                    if (nativePointer != INVALID_POINTER) getForegroundWindowNumNative(nativePointer)
                    else 0
            MethodTrace.exit(20681)
            return foregroundWindowNum
        }

    /**
     * The index comes back from native code without reverse translation, unlike selectedWindow.
     */
    fun getForegroundWindowIndex(): Int {
        MethodTrace.enter(20684)
        val foregroundWindowIndex =
                if (nativePointer != INVALID_POINTER) getForegroundWindowIndexNative(nativePointer)
                else 0
        MethodTrace.exit(20684)
        return foregroundWindowIndex
    }

    /**
     * Resolves the render handle to a window index with getWindowIndex and asks the listener; with
     * no listener the answer is false.
     */
    fun isNeedToSetVertexCoordinatesUpdateListener(handle: Long): Boolean {
        MethodTrace.enter(21275)
        val windowIndex = getWindowIndex(handle)
        val isNeedToSetVertexCoordinatesUpdateListener =
            windowControllerListener?.isNeedToSetVertexCoordinatesUpdateListener2(windowIndex) ?: false
        MethodTrace.exit(21275)
        return isNeedToSetVertexCoordinatesUpdateListener
    }

    /**
     * Same flow as the main-view variant, but for the sub-view question; false when no listener is
     * set.
     */
    fun isNeedToSetSubViewVertexCoordinatesUpdateListener(handle: Long): Boolean {
        MethodTrace.enter(21281)
        val windowIndex = getWindowIndex(handle)
        val isNeedToSetVertexCoordinatesUpdateListener =
            windowControllerListener?.isNeedToSetSubViewVertexCoordinatesUpdateListener2(windowIndex) ?: false
        MethodTrace.exit(21281)
        return isNeedToSetVertexCoordinatesUpdateListener
    }

    /**
     * Compares by reference (===), so a caller holding an older listener cannot clear one that was
     * set later.
     */
    fun clearWindowControllerListener(windowControllerListener: WindowControllerListener) {
        MethodTrace.enter(20711)
        if (this.windowControllerListener === windowControllerListener) {
            this.windowControllerListener = null
        }
        MethodTrace.exit(20711)
    }

    /**
     * Callback contract for window events; the methods returning Int or Boolean are called
     * synchronously from this class, the rest from coroutines launched on the main dispatcher.
     */
    interface WindowControllerListener {
        /**
         * Called synchronously from onPlayBefore; its result becomes that method's return value.
         */
        fun onPlayBefore2(windowIndex: Int): Boolean
        /**
         * Called synchronously from createSubView with the index from getWindowIndex.
         */
        fun onCreateSubView(windowIndex: Int): Boolean
        fun isNeedToSetVertexCoordinatesUpdateListener2(windowIndex: Int): Boolean
        fun isNeedToSetSubViewVertexCoordinatesUpdateListener2(windowIndex: Int): Boolean
        /**
         * Receives a UI index, already reverse-translated from the native index in onProgramAdd.
         */
        fun onProgramAdd2(windowIndex: Int, view: TPTextureGLRenderView?, screenshotRenderView: TPTextureGLRenderView?): Int
        /**
         * Receives a UI index together with a status fetched before the coroutine was launched.
         */
        fun onWindowStatusChange(windowIndex: Int, isPlaying: Boolean, playerAllStatus: IPCAppBaseConstants.PlayerAllStatus): Int
        /**
         * Receives the four onExtraInfo arguments unchanged.
         */
        fun onExtraInfo2(windowIndex: Int, errcode: Int, numberTag: Long, value: Double)
        /**
         * Receives onConfirmNetwork's type and duration in the windowIndex and channelID slots.
         */
        fun onConfirmNetwork2(windowIndex: Int, channelID: Long)
    }

    /**
     * Runs on the calling thread, not via MainScope, because the listener's Boolean must be
     * returned; false when no listener is set.
     */
    private fun onPlayBefore(windowIndex: Int): Boolean {
        MethodTrace.enter(21256)
        val ret: Boolean =
                windowControllerListener?.onPlayBefore2(windowIndex) ?: false
        MethodTrace.exit(21256)
        return ret
    }

    /**
     * For each handle, resolves the native window index, skips indexes of 64 and above, translates
     * the rest to UI indexes and posts one listener call per window.
     */
    private fun onStatusChange(handles: LongArray, status: Boolean) {
        MethodTrace.enter(21252)
        for (handle in handles) {
            val windowIndex = getWindowIndex(handle)
            // native window indexes of 64 and above are not forwarded
            if (windowIndex < 64) {
                // Example with map {0->2, 1->0, 2->1}: a handle resolving to native 2 gives
                // uiIndex 0, and getPlayerStatus(0) then maps back to native 2, so the status
                // matches the reported window.
                val uiIndex = getUIIndexByNativeIndex(windowIndex)
                // Status is queried on the calling thread before launching, so the listener sees
                // the state at event time rather than when the main thread runs the block.
                val playerAllStatus =
                        getPlayerStatus(uiIndex, true, status)
                // A new MainScope is created per window; the listener is read inside the block, so
                // a listener cleared before it runs receives nothing.
                MainScope().launch {
                    MethodTrace.enter(20621)
                    windowControllerListener?.run {
                        onWindowStatusChange(
                                uiIndex,
                                status,
                                playerAllStatus
                        )
                    }
                    MethodTrace.exit(20621)
                }
            }
        }
        MethodTrace.exit(21252)
    }

    /**
     * Only type and duration are forwarded; the eles array is not read.
     */
    private fun onConfirmNetwork(type: Int, eles: LongArray, duration: Long) {
        MethodTrace.enter(21236)
        MainScope().launch {
            MethodTrace.enter(20516)
            windowControllerListener?.run {
                onConfirmNetwork2(type, duration)
            }
            MethodTrace.exit(20516)
        }
        MethodTrace.exit(21236)
    }

    /**
     * Logs the handle immediately, then does the listener check, handle-to-index lookup and index
     * translation inside the main-thread coroutine.
     */
    fun onProgramAdd(handle: Long, renderView: TPTextureGLRenderView?, screenshotRenderView: TPTextureGLRenderView?) {
        MethodTrace.enter(21264)
        TPLog.d(TAG, "onProgramAdd, handle: $handle")
        MainScope().launch {
            MethodTrace.enter(20591)
            val listener = windowControllerListener
            if (listener != null) {
                // Looked up only once a listener is known to exist, so no native query happens
                // when nobody is listening.
                val windowIndex = getWindowIndex(handle)
                // Same cutoff as onStatusChange: native indexes of 64 and above produce no
                // callback.
                if (windowIndex < 64) {
                    listener.onProgramAdd2(
                            getUIIndexByNativeIndex(windowIndex),
                            renderView,
                            screenshotRenderView
                    )
                }
            } else {
                TPLog.d(TAG, "WindowControllerListener is null when onProgramAdd")
            }
            MethodTrace.exit(20591)
        }
        MethodTrace.exit(21264)
    }

    /**
     * Posts the values to the listener on the main dispatcher without translating windowIndex.
     */
    private fun onExtraInfo(windowIndex: Int, errCode: Int, extraInfo: Long, reserve2: Double) {
        MethodTrace.enter(21241)
        MainScope().launch {
            MethodTrace.enter(20547)
            windowControllerListener?.run {
                onExtraInfo2(windowIndex, errCode, extraInfo, reserve2)
            }
            MethodTrace.exit(20547)
        }
        MethodTrace.exit(21241)
    }

    /**
     * Stores the caller's SparseArray reference itself; switchWindow later mutates it in place, so
     * the caller's map sees those swaps, and passing null returns to identity mapping.
     */
    fun setInitialUItoNativeIndexMap(uiToNativeIndexMap: SparseArray<Int>?) {
        this.uiToNativeIndexMap = uiToNativeIndexMap
    }

    /**
     * Index is forwarded untranslated; the native result is returned as is.
     */
    fun setAllowPlay(windowIndex: Int, isAllow: Boolean): Int {
        MethodTrace.enter(21161)
        // With no valid handle the fixed code -600801 is returned instead of calling native code.
        val allowError = if (nativePointer != INVALID_POINTER) {
            setAllowPlayNative(nativePointer, windowIndex, isAllow)
        } else {
            -600801
        }
        MethodTrace.exit(21161)
        return allowError
    }

    fun setDecodeMode(mode: Int) {
        MethodTrace.enter(21176)
        if (nativePointer != INVALID_POINTER) {
            setDecodeModeNative(nativePointer, mode)
        }
        MethodTrace.exit(21176)
    }

    /**
     * Both index and channel are forwarded as received.
     */
    fun deleteMediaPlayer(windowIndex: Int, channelId: Int) {
        MethodTrace.enter(21171)
        if (nativePointer != INVALID_POINTER) {
            deleteMediaPlayerNative(nativePointer, windowIndex, channelId)
        }
        MethodTrace.exit(21171)
    }

    /**
     * The index array goes to native code as received, without UI-to-native translation.
     */
    fun setFakeSilent(index: IntArray, isFakeSilent: Boolean) {
        MethodTrace.enter(21184)
        if (nativePointer != INVALID_POINTER) {
            setFakeSilentNative(nativePointer, index, isFakeSilent)
        }
        MethodTrace.exit(21184)
    }

    /**
     * Forwards the mode for one untranslated window index.
     */
    fun changeVoiceMode(windowIndex: Int, mode: Int) {
        MethodTrace.enter(21181)
        if (nativePointer != INVALID_POINTER) {
            changeVoiceModeNative(nativePointer, windowIndex, mode)
        }
        MethodTrace.exit(21181)
    }

    /**
     * Maps a render-view handle to a native window index; with no valid handle it returns 0, which
     * is also a real window index.
     */
    fun getWindowIndex(renderViewHandle: Long): Int {
        MethodTrace.enter(21114)
        val windowIndex = if (nativePointer != INVALID_POINTER) {
            getWindowIndexNative(nativePointer, renderViewHandle)
        } else {
            0
        }
        MethodTrace.exit(21114)
        return windowIndex
    }

    /**
     * Single-window update that always passes true as the last native argument; previewType fills
     * the native previewType slot.
     */
    fun updateSingleWindowConfig(
            playMode: Int,
            previewType: Int,
            deviceId: Array<String>,
            channelId: IntArray,
            groupID: Array<String>,
            quality: IntArray,
            forceChangeQuality: BooleanArray,
            restartInfo: Long,
            needKeepDecode: Int
    ): Int {
        MethodTrace.enter(21063)
        val updateError = if (nativePointer != INVALID_POINTER) {
            // -1 is returned in place of a native result when the handle is invalid.
            updateSingleWindowConfigNative(nativePointer, playMode, previewType, deviceId, channelId, groupID, quality, forceChangeQuality, restartInfo, needKeepDecode, true)
        } else {
            -1
        }
        MethodTrace.exit(21063)
        return updateError
    }

    /**
     * Overload with an explicit flag: checkMode fills the native playMode slot and playMode fills
     * the native previewType slot, in that order.
     */
    fun updateSingleWindowConfig(
            checkMode: Int,
            playMode: Int,
            deviceId: Array<String>,
            channelId: IntArray,
            groupID: Array<String>,
            quality: IntArray,
            forceChangeQuality: BooleanArray,
            restartInfo: Long,
            needKeepDecode: Int,
            isOpenDynamicHistoryStream: Boolean
    ): Int {
        MethodTrace.enter(21079)
        val updateError = if (nativePointer != INVALID_POINTER) {
            updateSingleWindowConfigNative(nativePointer, checkMode, playMode, deviceId, channelId, groupID, quality, forceChangeQuality, restartInfo, needKeepDecode, isOpenDynamicHistoryStream)
        } else {
            -1
        }
        MethodTrace.exit(21079)
        return updateError
    }

    /**
     * Asks native code to reload the preview layout; the Kotlin index map is not touched.
     */
    fun loadPreviewWindowConfigFromDatabase() {
        MethodTrace.enter(21042)
        if (nativePointer != INVALID_POINTER) {
            loadPreviewWindowConfigFromDatabaseNative(nativePointer)
        }
        MethodTrace.exit(21042)
    }

    /**
     * Multi-window variant taking listType per window; all arrays are forwarded in the same order
     * and -1 is returned when the handle is invalid.
     */
    fun updateMultiWindowConfig(
            playMode: Int,
            listType: IntArray,
            deviceId: Array<String>,
            channelId: IntArray,
            groupID: Array<String>,
            quality: IntArray,
            forceChangeQuality: BooleanArray,
            restartInfo: Long,
            needKeepDecode: Int
    ): Int {
        MethodTrace.enter(21093)
        val updateError = if (nativePointer != INVALID_POINTER) {
            updateMultiWindowConfigNative(nativePointer, playMode, listType, deviceId, channelId, groupID, quality, forceChangeQuality, restartInfo, needKeepDecode)
        } else {
            -1
        }
        MethodTrace.exit(21093)
        return updateError
    }

    /**
     * Takes a UI index and translates it before querying; with no valid handle a default built by
     * PlayerAllStatus.buildDefault is returned.
     */
    fun getPlayerStatus(windowIndex: Int, isIncludePlaybackInfo: Boolean, needCheckStatus: Boolean): IPCAppBaseConstants.PlayerAllStatus {
        MethodTrace.enter(21018)
        val playerAllStatus: IPCAppBaseConstants.PlayerAllStatus = if (nativePointer != INVALID_POINTER) {
            getPlayerStatusNative(nativePointer, getNativeIndexByUIIndex(windowIndex), isIncludePlaybackInfo, needCheckStatus)
        } else {
            IPCAppBaseConstants.PlayerAllStatus.buildDefault()
        }
        MethodTrace.exit(21018)
        return playerAllStatus
    }

    /**
     * Translates the UI index first, then asks native code to check and create the sub-view for
     * that native window.
     */
    fun checkAndCreateSubView(windowIndex: Int) {
        MethodTrace.enter(21039)
        if (nativePointer != INVALID_POINTER) {
            val nativeIndex = getNativeIndexByUIIndex(windowIndex)
            checkAndCreateSubViewNative(nativePointer, nativeIndex)
        }
        MethodTrace.exit(21039)
    }

    /**
     * Translates every UI index in the array before the call; with no map the same array is passed
     * through.
     */
    fun setForeground(index: IntArray, streamType: Long) {
        MethodTrace.enter(21025)
        if (nativePointer != INVALID_POINTER) {
            val newWindowIndexes = getNativeIndexByUIIndex(index)
            setForegroundNative(nativePointer, newWindowIndexes, streamType)
        }
        MethodTrace.exit(21025)
    }

    /**
     * Swaps two windows either in the Kotlin map or in native code, never both. Example: map
     * {0->0, 1->1}, switchWindow(0, 1) leaves {0->1, 1->0} and native code is not called.
     */
    fun switchWindow(startWindowIndex: Int, endWindowIndex: Int) {
        MethodTrace.enter(21053)
        // The map branch runs even when the handle is invalid, since only the else branch checks
        // nativePointer.
        if (uiToNativeIndexMap != null) {
            uiToNativeIndexMap?.let {
                // The start value is saved first because the next put overwrites it.
                val startNativeIndex = it.get(startWindowIndex)
                it.put(startWindowIndex, it.get(endWindowIndex))
                it.put(endWindowIndex, startNativeIndex)
            }
        } else if (nativePointer != INVALID_POINTER) {
            // Without a map, the swap is done by native code using the raw indexes.
            switchWindowNative(nativePointer, startWindowIndex, endWindowIndex)
        }
        MethodTrace.exit(21053)
    }

    /**
     * The parameter is a render handle despite its name; it is resolved through getWindowIndex and
     * passed to the listener, with false when no listener is set.
     */
    fun createSubView(windowIndex: Long): Boolean {
        MethodTrace.enter(21271)
        var newWindowIndex = getWindowIndex(windowIndex)
        val createSubView = windowControllerListener?.onCreateSubView(newWindowIndex) ?: false
        MethodTrace.exit(21271)
        return createSubView
    }

    /**
     * Soft-stop variant of setForeground: indexes are translated, and isClearRenderView is passed
     * on.
     */
    fun setForeground(index: IntArray, streamType: Long, isClearRenderView: Boolean) {
        MethodTrace.enter(21033)
        if (nativePointer != INVALID_POINTER) {
            setForegroundWithSoftStopNative(nativePointer, getNativeIndexByUIIndex(index), streamType, isClearRenderView)
        }
        MethodTrace.exit(21033)
    }

    /**
     * Releases the native side once; the pointer is then set to INVALID_POINTER, so a second
     * deInit and every later call become no-ops.
     */
    fun deInit() {
        MethodTrace.enter(21096)
        if (nativePointer != INVALID_POINTER) {
            deInitNative(nativePointer)
            // Done after deInitNative so the handle is still valid during that call.
            nativePointer = INVALID_POINTER
        }
        MethodTrace.exit(21096)
    }

    /**
     * Index array is forwarded without translation.
     */
    fun destroy(index: IntArray) {
        MethodTrace.enter(20919)
        if (nativePointer != INVALID_POINTER) {
            destroyNative(nativePointer, index)
        }
        MethodTrace.exit(20919)
    }

    /**
     * Seek position in milliseconds, forwarded as received.
     */
    fun seek(millisecond: Long) {
        MethodTrace.enter(20876)
        if (nativePointer != INVALID_POINTER) {
            seekNative(nativePointer, millisecond)
        }
        MethodTrace.exit(20876)
    }

    /**
     * Passes -1L as the time and false for forcePlay.
     */
    fun play(index: IntArray) {
        MethodTrace.enter(20845)
        if (nativePointer != INVALID_POINTER) {
            // Index array goes to native code without UI-to-native translation.
            playNative(nativePointer, index, -1L, false)
        }
        MethodTrace.exit(20845)
    }

    fun play(index: IntArray, milliSeconds: Long) {
        MethodTrace.enter(20871)
        if (nativePointer != INVALID_POINTER) {
            playNative(nativePointer, index, milliSeconds, false)
        }
        MethodTrace.exit(20871)
    }

    /**
     * Same as play but with forcePlay set to true and -1L as the time.
     */
    fun forcePlay(index: IntArray) {
        MethodTrace.enter(20853)
        if (nativePointer != INVALID_POINTER) {
            playNative(nativePointer, index, -1L, true)
        }
        MethodTrace.exit(20853)
    }

    fun forcePlay(index: IntArray, milliSeconds: Long) {
        MethodTrace.enter(20862)
        if (nativePointer != INVALID_POINTER) {
            playNative(nativePointer, index, milliSeconds, true)
        }
        MethodTrace.exit(20862)
    }

    /**
     * Short form that passes 0 as the value argument.
     */
    fun stop(index: IntArray) {
        MethodTrace.enter(20901)
        if (nativePointer != INVALID_POINTER) {
            stopNative(nativePointer, index, 0)
        }
        MethodTrace.exit(20901)
    }

    /**
     * Passes the caller's value straight through to stopNative.
     */
    fun stop(index: IntArray, value: Int) {
        MethodTrace.enter(20906)
        if (nativePointer != INVALID_POINTER) {
            stopNative(nativePointer, index, value)
        }
        MethodTrace.exit(20906)
    }

    /**
     * Needs no index list; native code decides which windows are stopped.
     */
    fun stopAll() {
        MethodTrace.enter(20910)
        if (nativePointer != INVALID_POINTER) {
            stopAllNative(nativePointer)
        }
        MethodTrace.exit(20910)
    }

    /**
     * Index array is forwarded without translation.
     */
    fun pause(index: IntArray) {
        MethodTrace.enter(20883)
        if (nativePointer != INVALID_POINTER) {
            pauseNative(nativePointer, index)
        }
        MethodTrace.exit(20883)
    }

    /**
     * Mirror of pause with the same untranslated index array.
     */
    fun resume(index: IntArray) {
        MethodTrace.enter(20892)
        if (nativePointer != INVALID_POINTER) {
            resumeNative(nativePointer, index)
        }
        MethodTrace.exit(20892)
    }

    /**
     * Forwards the index array and qualityFromState together; no per-window quality list is built
     * here.
     */
    fun changeQuality(index: IntArray, qualityFromState: Int) {
        MethodTrace.enter(20926)
        if (nativePointer != INVALID_POINTER) {
            changeQualityNative(nativePointer, index, qualityFromState)
        }
        MethodTrace.exit(20926)
    }

    /**
     * Single window index, untranslated, with the volume float as received.
     */
    fun setVolume(windowIndex: Int, volume: Float) {
        MethodTrace.enter(20931)
        if (nativePointer != INVALID_POINTER) {
            setVolumeNative(nativePointer, windowIndex, volume)
        }
        MethodTrace.exit(20931)
    }

    /**
     * Same shape as setVolume, but for the coefficient value.
     */
    fun setVolumeCoefficient(windowIndex: Int, coefficient: Float) {
        MethodTrace.enter(20934)
        if (nativePointer != INVALID_POINTER) {
            setVolumeCoefficientNative(nativePointer, windowIndex, coefficient)
        }
        MethodTrace.exit(20934)
    }

    /**
     * Shared path for every snapshot helper below; the file name type chosen by the caller is
     * passed through as is.
     */
    fun snapshot(index: IntArray, snapshotFileNameType: Int) {
        MethodTrace.enter(20938)
        if (nativePointer != INVALID_POINTER) {
            snapshotNative(nativePointer, index, snapshotFileNameType)
        }
        MethodTrace.exit(20938)
    }

    /**
     * Passes 0 as the file name type for the whole index array.
     */
    fun snapshotNormal(index: IntArray) {
        MethodTrace.enter(20991)
        snapshot(index, 0)
        MethodTrace.exit(20991)
    }

    /**
     * Wraps the one index in an array and passes 3 as the file name type.
     */
    fun snapshotPreset(windowIndex: Int) {
        MethodTrace.enter(20996)
        snapshot(intArrayOf(windowIndex), 3)
        MethodTrace.exit(20996)
    }

    /**
     * Wraps the one index in an array and passes 7 as the file name type.
     */
    fun snapshotFishEyePreset(windowIndex: Int) {
        MethodTrace.enter(21000)
        snapshot(intArrayOf(windowIndex), 7)
        MethodTrace.exit(21000)
    }

    /**
     * Wraps the one index in an array and passes 5 as the file name type.
     */
    fun snapshotHeatMap(windowIndex: Int) {
        MethodTrace.enter(21003)
        snapshot(intArrayOf(windowIndex), 5)
        MethodTrace.exit(21003)
    }

    /**
     * Wraps the one index in an array and passes 6 as the file name type.
     */
    fun snapshotSetting(windowIndex: Int) {
        MethodTrace.enter(21009)
        snapshot(intArrayOf(windowIndex), 6)
        MethodTrace.exit(21009)
    }

    /**
     * Index array is forwarded without translation.
     */
    fun startRecord(index: IntArray) {
        MethodTrace.enter(20945)
        if (nativePointer != INVALID_POINTER) {
            startRecordNative(nativePointer, index)
        }
        MethodTrace.exit(20945)
    }

    /**
     * Counterpart of startRecord with the same untranslated index array.
     */
    fun stopRecord(index: IntArray) {
        MethodTrace.enter(20953)
        if (nativePointer != INVALID_POINTER) {
            stopRecordNative(nativePointer, index)
        }
        MethodTrace.exit(20953)
    }

    /**
     * Sends the voice change settings to native code in one call.
     */
    fun setVoiceChangeEnable(voiceChangeType: Int, isBindStartAndStop: Boolean, bufferTime: Int) {
        MethodTrace.enter(20959)
        if (nativePointer != INVALID_POINTER) {
            setVoiceChangeEnableNative(nativePointer, voiceChangeType, isBindStartAndStop, bufferTime)
        }
        MethodTrace.exit(20959)
    }

    /**
     * Index array is forwarded together with both prompt values.
     */
    fun setSpeed(index: IntArray, queryPrompt: Int, prompt: Int) {
        MethodTrace.enter(20968)
        if (nativePointer != INVALID_POINTER) {
            setSpeedNative(nativePointer, index, queryPrompt, prompt)
        }
        MethodTrace.exit(20968)
    }

    /**
     * Common native entry for the four microphone helpers below, which differ only in the second
     * argument and the values that follow it.
     */
    fun doMicrophoneOperation(
            microphoneOperation: Int,
            type: Int,
            deviceType: Int,
            deviceName: Int,
            voiceChangeType: Int
    ) {
        MethodTrace.enter(20837)
        if (nativePointer != INVALID_POINTER) {
            doMicrophoneOperationNative(nativePointer, microphoneOperation, type, deviceType, deviceName, voiceChangeType)
        }
        MethodTrace.exit(20837)
    }

    /**
     * Positional mapping: microOperationType goes first, the fixed value 1 fills type, type fills
     * deviceType, speed fills deviceName and prompt fills voiceChangeType.
     */
    fun startMicrophone(microOperationType: Int, type: Int, speed: Int, prompt: Int) {
        MethodTrace.enter(20973)
        // Runs before the native operation and regardless of whether the handle is valid, since
        // doMicrophoneOperation does its own handle check.
        TPAudioRecorderV2.setRefToNative()
            doMicrophoneOperation(microOperationType, 1, type, speed, prompt)
        MethodTrace.exit(20973)
    }

    /**
     * Passes 2 with zeros for deviceType and deviceName and -1 for voiceChangeType.
     */
    fun stopMicrophone(microOperationType: Int) {
        MethodTrace.enter(20977)
            doMicrophoneOperation(microOperationType, 2, 0, 0, -1)
        MethodTrace.exit(20977)
    }

    /**
     * Passes 3 with the same zero and -1 filler values as stopMicrophone.
     */
    fun startSpeech(microOperationType: Int) {
        MethodTrace.enter(20983)
        doMicrophoneOperation(microOperationType, 3, 0, 0, -1)
        MethodTrace.exit(20983)
    }

    /**
     * Passes 4 with the same zero and -1 filler values as stopMicrophone.
     */
    fun stopSpeech(microOperationType: Int) {
        MethodTrace.enter(20988)
        doMicrophoneOperation(microOperationType, 4, 0, 0, -1)
        MethodTrace.exit(20988)
    }

    /**
     * Timestamp forwarded unchanged to native code.
     */
    fun setTimestamp4Operation(timestamp: Long) {
        MethodTrace.enter(21154)
        if (nativePointer != INVALID_POINTER) {
            setTimestamp4OperationNative(nativePointer, timestamp)
        }
        MethodTrace.exit(21154)
    }

    /**
     * These private wrappers forward their arguments in the same order to WindowControllerNative;
     * initNative alone also passes this controller object.
     */
    private fun initNative(@Suppress("UnsafeCast") connectType: Long): Long = WindowControllerNative.initNative(this, connectType)
    private fun deInitNative(nativePointer: Long) = WindowControllerNative.deInitNative(nativePointer)
    private fun setPreviewTypeNative(nativePointer: Long, previewType: Int, isNeedResetStatus: Boolean) = WindowControllerNative.setPreviewTypeNative(nativePointer, previewType, isNeedResetStatus)
    private fun setPlaybackTypeNative(nativePointer: Long, playbackType: Int) = WindowControllerNative.setPlaybackTypeNative(nativePointer, playbackType)
    private fun setNetworkTypeNative(nativePointer: Long, lastNotifyType: Int, curNotifyType: Int) = WindowControllerNative.setNetworkTypeNative(nativePointer, lastNotifyType, curNotifyType)
    private fun allowCellularNative(nativePointer: Long) = WindowControllerNative.allowCellularNative(nativePointer)
    private fun closeCellularUsageRemindNative(nativePointer: Long) = WindowControllerNative.closeCellularUsageRemindNative(nativePointer)
    private fun setPreviewBufferDurationNative(nativePointer: Long, millisecond: Int) = WindowControllerNative.setPreviewBufferDurationNative(nativePointer, millisecond)
    private fun setPlaybackTimeNative(nativePointer: Long, startTime: Long, endTime: Long) = WindowControllerNative.setPlaybackTimeNative(nativePointer, startTime, endTime)
    /**
     * The parameter named isCloud in the public method arrives here as isPlayCloudVideo, and
     * playbackClientID as clientId.
     */
    private fun setPlaybackParamsNative(
            nativePointer: Long,
            deviceId: String,
            channelId: Int,
            clientId: String,
            eventTypes: IntArray,
            isPlayCloudVideo: Boolean,
            downloadType: Int,
            beforeDuration: Int,
            afterDuration: Int,
            isPlayReverse: Boolean,
            objectIds: List<TPObjectId>
    ) = WindowControllerNative.setPlaybackParamsNative(nativePointer, deviceId, channelId, clientId, eventTypes, isPlayCloudVideo, downloadType, beforeDuration, afterDuration, isPlayReverse, objectIds)

    private fun updatePlaybackEventTypeNative(
            nativePointer: Long,
            deviceId: String,
            eventTypes: IntArray,
            isPlayCloudVideo: Boolean
    ) = WindowControllerNative.updatePlaybackEventTypeNative(nativePointer, deviceId, eventTypes, isPlayCloudVideo)

    private fun getIPCMediaPlayerPointerNative(nativePointer: Long, streamType: Int): Long = WindowControllerNative.getIPCMediaPlayerPointerNative(nativePointer, streamType)
    private fun getChannelIdNative(nativePointer: Long, windowIndex: Int): Int = WindowControllerNative.getChannelIdNative(nativePointer, windowIndex)
    private fun getDeviceIdNative(nativePointer: Long, windowIndex: Int): String = WindowControllerNative.getDeviceIdNative(nativePointer, windowIndex)
    private fun getGroupIdNative(nativePointer: Long, windowIndex: Int): String = WindowControllerNative.getGroupIdNative(nativePointer, windowIndex)
    private fun getRenderHandleNative(nativePointer: Long, windowIndex: Int): Long = WindowControllerNative.getRenderHandleNative(nativePointer, windowIndex)
    private fun isWindowOccupiedNative(nativePointer: Long, windowIndex: Int): Boolean = WindowControllerNative.isWindowOccupiedNative(nativePointer, windowIndex)
    private fun getDataReceivedNative(nativePointer: Long): Long = WindowControllerNative.getDataReceivedNative(nativePointer)
    private fun getDataReceivedSpeedNative(nativePointer: Long): Double = WindowControllerNative.getDataReceivedSpeedNative(nativePointer)
    private fun setSelectedWindowNative(nativePointer: Long, windowIndex: Int) = WindowControllerNative.setSelectedWindowNative(nativePointer, windowIndex)
    private fun getSelectedWindowNative(nativePointer: Long): Int = WindowControllerNative.getSelectedWindowNative(nativePointer)
    private fun getForegroundWindowNumNative(nativePointer: Long): Int = WindowControllerNative.getForegroundWindowNumNative(nativePointer)
    private fun getForegroundWindowIndexNative(nativePointer: Long): Int = WindowControllerNative.getForegroundWindowIndexNative(nativePointer)
    /**
     * Returns the native Int that setAllowPlay passes back to its caller.
     */
    private fun setAllowPlayNative(
            nativePointer: Long,
            windowIndex: Int,
            isAllow: Boolean
    ): Int = WindowControllerNative.setAllowPlayNative(nativePointer, windowIndex, isAllow)

    private fun changeVoiceModeNative(nativePointer: Long, windowIndex: Int, mode: Int) = WindowControllerNative.changeVoiceModeNative(nativePointer, windowIndex, mode)
    private fun setDecodeModeNative(nativePointer: Long, mode: Int) = WindowControllerNative.setDecodeModeNative(nativePointer, mode)
    private fun setForegroundNative(
            nativePointer: Long,
            windowIndexes: IntArray,
            streamType: Long
    ) = WindowControllerNative.setForegroundNative(nativePointer, windowIndexes, streamType)

    private fun setForegroundWithSoftStopNative(
            nativePointer: Long,
            windowIndexes: IntArray,
            streamType: Long,
            isClearRenderView: Boolean
    ) = WindowControllerNative.setForegroundWithSoftStopNative(nativePointer, windowIndexes, streamType, isClearRenderView)

    private fun deleteMediaPlayerNative(nativePointer: Long, windowIndex: Int, channelId: Int) = WindowControllerNative.deleteMediaPlayerNative(nativePointer, windowIndex, channelId)
    private fun setFakeSilentNative(
            nativePointer: Long,
            windowIndex: IntArray,
            isFakeSilent: Boolean
    ) = WindowControllerNative.setFakeSilentNative(nativePointer, windowIndex, isFakeSilent)

    private fun switchWindowNative(nativePointer: Long, windowIndex1: Int, windowIndex2: Int) = WindowControllerNative.switchWindowNative(nativePointer, windowIndex1, windowIndex2)
    private fun getWindowIndexNative(nativePointer: Long, renderViewHandle: Long): Int = WindowControllerNative.getWindowIndexNative(nativePointer, renderViewHandle)
    /**
     * Positional bridge for both updateSingleWindowConfig overloads: quality arrives as
     * streamTypes and forceChangeQuality as isOptionalList.
     */
    private fun updateSingleWindowConfigNative(
            nativePointer: Long,
            playMode: Int,
            previewType: Int,
            deviceIds: Array<String>,
            channelIds: IntArray,
            groupIds: Array<String>,
            streamTypes: IntArray,
            isOptionalList: BooleanArray,
            restartInfo: Long,
            needKeepDecode: Int,
            isOpenDynamicHistoryStream: Boolean
    ) : Int = WindowControllerNative.updateSingleWindowConfigNative(nativePointer, playMode, previewType, deviceIds, channelIds, groupIds, streamTypes, isOptionalList, restartInfo, needKeepDecode, isOpenDynamicHistoryStream)

    private fun loadPreviewWindowConfigFromDatabaseNative(nativePointer: Long) = WindowControllerNative.loadPreviewWindowConfigFromDatabaseNative(nativePointer)
    /**
     * Same positional renaming as the single-window bridge, with listTypes added after playMode.
     */
    private fun updateMultiWindowConfigNative(
            nativePointer: Long,
            playMode: Int,
            listTypes: IntArray,
            deviceIds: Array<String>,
            channelIds: IntArray,
            groupIds: Array<String>,
            streamTypes: IntArray,
            isOptionalList: BooleanArray,
            restartInfo: Long,
            needKeepDecode: Int
    ): Int = WindowControllerNative.updateMultiWindowConfigNative(nativePointer, playMode, listTypes, deviceIds, channelIds, groupIds, streamTypes, isOptionalList, restartInfo, needKeepDecode)

    /**
     * needCheckStatus from getPlayerStatus arrives here as isUpdateStatus.
     */
    private fun getPlayerStatusNative(
            nativePointer: Long,
            windowIndex: Int,
            isIncludePlayInfo: Boolean,
            isUpdateStatus: Boolean
    ): IPCAppBaseConstants.PlayerAllStatus = WindowControllerNative.getPlayerStatusNative(nativePointer, windowIndex, isIncludePlayInfo, isUpdateStatus)

    private fun checkAndCreateSubViewNative(nativePointer: Long, windowIndex: Int) = WindowControllerNative.checkAndCreateSubViewNative(nativePointer, windowIndex)
    private fun setTimestamp4OperationNative(nativePointer: Long, timestamp: Long) = WindowControllerNative.setTimestamp4OperationNative(nativePointer, timestamp)
    private fun destroyNative(nativePointer: Long, windowIndexes: IntArray) = WindowControllerNative.destroyNative(nativePointer, windowIndexes)
    private fun seekNative(nativePointer: Long, millisecond: Long) = WindowControllerNative.seekNative(nativePointer, millisecond)
    /**
     * Shared by all four play and forcePlay methods, which differ only in milliSeconds and
     * forcePlay.
     */
    private fun playNative(
            nativePointer: Long,
            windowIndexes: IntArray,
            milliSeconds: Long,
            forcePlay: Boolean
    ) = WindowControllerNative.playNative(nativePointer, windowIndexes, milliSeconds, forcePlay)

    private fun stopNative(nativePointer: Long, windowIndexes: IntArray, value: Int) = WindowControllerNative.stopNative(nativePointer, windowIndexes, value)
    private fun stopAllNative(nativePointer: Long) = WindowControllerNative.stopAllNative(nativePointer)
    private fun pauseNative(nativePointer: Long, windowIndexes: IntArray) = WindowControllerNative.pauseNative(nativePointer, windowIndexes)
    private fun resumeNative(nativePointer: Long, windowIndexes: IntArray) = WindowControllerNative.resumeNative(nativePointer, windowIndexes)
    /**
     * The index array from changeQuality arrives here under the name qualityList.
     */
    private fun changeQualityNative(
            nativePointer: Long,
            qualityList: IntArray,
            qualityFromState: Int
    ) = WindowControllerNative.changeQualityNative(nativePointer, qualityList, qualityFromState)

    private fun setVolumeNative(nativePointer: Long, windowIndex: Int, volume: Float) = WindowControllerNative.setVolumeNative(nativePointer, windowIndex, volume)
    private fun setVolumeCoefficientNative(
            nativePointer: Long,
            windowIndex: Int,
            coefficient: Float
    ) = WindowControllerNative.setVolumeCoefficientNative(nativePointer, windowIndex, coefficient)

    private fun snapshotNative(
            nativePointer: Long,
            windowIndexes: IntArray,
            snapshotFileNameType: Int
    ) = WindowControllerNative.snapshotNative(nativePointer, windowIndexes, snapshotFileNameType)

    private fun startRecordNative(nativePointer: Long, windowIndexes: IntArray) = WindowControllerNative.startRecordNative(nativePointer, windowIndexes)
    private fun stopRecordNative(nativePointer: Long, windowIndexes: IntArray) = WindowControllerNative.stopRecordNative(nativePointer, windowIndexes)
    private fun setVoiceChangeEnableNative(
            nativePointer: Long,
            voiceChangeType: Int,
            isBindStartAndStop: Boolean,
            bufferTime: Int
    ) = WindowControllerNative.setVoiceChangeEnableNative(nativePointer, voiceChangeType, isBindStartAndStop, bufferTime)

    private fun setSpeedNative(
            nativePointer: Long,
            windowIndexes: IntArray,
            queryPrompt: Int,
            prompt: Int
    ) = WindowControllerNative.setSpeedNative(nativePointer, windowIndexes, queryPrompt, prompt)

    /**
     * microOperationType here receives the microphoneOperation argument of doMicrophoneOperation.
     */
    private fun doMicrophoneOperationNative(
            nativePointer: Long,
            microOperationType: Int,
            type: Int,
            deviceType: Int,
            deviceName: Int,
            voiceChangeType: Int
    ) = WindowControllerNative.doMicrophoneOperationNative(nativePointer, microOperationType, type, deviceType, deviceName, voiceChangeType)
}
