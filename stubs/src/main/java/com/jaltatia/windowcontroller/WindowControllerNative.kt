// Stand-in for the native library libWindowController behind WindowController and TPWindowManager: no
// build of it can be had, and it drives the native player and the renderer, which are not rebuilt. It keeps what
// the app hands it: a config handle per tag with the quality each device channel was last given (shared by the
// handles on one config file and tag), and per controller its windows (device, channel, group, stream type), the
// selected window, the foreground windows and a player handle per stream type. A window played (play, or brought to
// the foreground while it does not play, once the app's onPlayBefore agrees) reaches its
// device as the player stand-in does (IPCMediaPlayerNative.reach, on its link thread): loading, then playing or
// failed with the device's code, each reported to the controller (its onStatusChange, as the library calls it, with
// the window's status handle; false: the video, true: the microphone). A playing window records (record status 1)
// and takes snapshots; its microphone (talk) plays where the device reports speech, else fails (reason 5). No frame is
// received: no window has a render view (handle 0).
package com.jaltatia.windowcontroller

import com.jaltatia.tplibcomm.bean.TPObjectId
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants.PlayerAllStatus
import com.jaltatia.tplibcomm.player.IPCMediaPlayerNative
import com.jaltatia.media.rendercomponent.TPRenderManager
import java.util.concurrent.atomic.AtomicLong

internal object WindowControllerNative {
    private class Window(val deviceId: String, val channelId: Int, val groupId: String, var streamType: Int, val listType: Int) {
        /** The handle the window's status reports name it by. */
        val handle = TPRenderManager.createRenderHandle()
        val video = IPCMediaPlayerNative.Channel()
        val microphone = IPCMediaPlayerNative.Channel()
    }

    private class Config(val qualities: HashMap<String, Int>)

    private class Controller(val owner: WindowController, val config: Config?) {
        val windows = HashMap<Int, Window>()
        var selected = 0
        var foreground = IntArray(0)
        val players = HashMap<Int, Long>()
    }

    private val nextHandle = AtomicLong()
    private val configs = HashMap<Long, Config>()
    /** The qualities kept in each config file (by file and tag); a config with no file keeps its own. */
    private val configFiles = HashMap<String, HashMap<String, Int>>()
    private val controllers = HashMap<Long, Controller>()

    /** The stand-in is plain JVM code: there is no library to load. */
    fun loadLibrary(name: String) = Unit

    @Synchronized
    fun constructConfig(configFileName: String, configTag: String, streamMode: Int): Long =
        nextHandle.incrementAndGet().also {
            val qualities = if (configFileName.isEmpty()) HashMap() else configFiles.getOrPut("$configFileName|$configTag") { HashMap() }
            configs[it] = Config(qualities)
        }

    /** The quality last set for this device channel in a window of a controller on this config, else -1. */
    @Synchronized
    fun getDeviceQualityInWindowConfig(configHandle: Long, deviceId: String, channelId: Int): Int =
        configs[configHandle]?.qualities?.get("$deviceId/$channelId") ?: -1

    @Synchronized
    fun releaseConfig(configHandle: Long) {
        configs.remove(configHandle)
    }

    @Synchronized
    fun initNative(owner: WindowController, configHandle: Long): Long =
        nextHandle.incrementAndGet().also { controllers[it] = Controller(owner, configs[configHandle]) }

    private val onStatusChange = WindowController::class.java.getDeclaredMethod("onStatusChange", LongArray::class.java, Boolean::class.java)
        .apply { isAccessible = true }

    /** Tells the controller that a window's video (or, with [isMicrophone], microphone) status changed. */
    private fun report(controller: Controller, window: Window, isMicrophone: Boolean) {
        onStatusChange.invoke(controller.owner, longArrayOf(window.handle), isMicrophone)
    }

    /** Each of the windows that holds a device starts: loading, then the device's answer from the link's thread. */
    @Synchronized
    private fun start(nativePointer: Long, windowIndexes: IntArray) {
        val controller = controller(nativePointer) ?: return
        windowIndexes.asList().mapNotNull { controller.windows[it] }.forEach { window ->
            window.video.status = 1
            report(controller, window, false)
            IPCMediaPlayerNative.link.execute {
                window.video.finish(IPCMediaPlayerNative.reach(window.deviceId, window.listType).get("error_code").asInt)
                report(controller, window, false)
            }
        }
    }

    /** The windows' channels take [status] where they hold [from] (any, with null); recording ends with a stop. */
    @Synchronized
    private fun setStatus(nativePointer: Long, windowIndexes: IntArray?, from: Int?, status: Int) {
        val controller = controller(nativePointer) ?: return
        (windowIndexes?.asList()?.mapNotNull { controller.windows[it] } ?: controller.windows.values).forEach { window ->
            if (from == null || window.video.status == from) window.video.status = status
            if (status == 6) window.video.record = 0
        }
    }

    @Synchronized
    fun deInitNative(nativePointer: Long) {
        controllers.remove(nativePointer)
    }

    private fun controller(nativePointer: Long) = controllers[nativePointer]

    fun setPreviewTypeNative(nativePointer: Long, previewType: Int, isNeedResetStatus: Boolean) = Unit
    fun setPlaybackTypeNative(nativePointer: Long, playbackType: Int) = Unit
    fun setNetworkTypeNative(nativePointer: Long, lastNotifyType: Int, curNotifyType: Int) = Unit
    fun allowCellularNative(nativePointer: Long) = Unit
    fun closeCellularUsageRemindNative(nativePointer: Long) = Unit
    fun setPreviewBufferDurationNative(nativePointer: Long, millisecond: Int) = Unit
    fun setPlaybackTimeNative(nativePointer: Long, startTime: Long, endTime: Long) = Unit
    fun setPlaybackParamsNative(nativePointer: Long, deviceId: String, channelId: Int, clientId: String, eventTypes: IntArray, isPlayCloudVideo: Boolean, downloadType: Int, beforeDuration: Int, afterDuration: Int, isPlayReverse: Boolean, objectIds: List<TPObjectId>) = Unit
    fun updatePlaybackEventTypeNative(nativePointer: Long, deviceId: String, eventTypes: IntArray, isPlayCloudVideo: Boolean) = Unit

    /** One player of the native player stand-in per stream type, made on first use. */
    @Synchronized
    fun getIPCMediaPlayerPointerNative(nativePointer: Long, streamType: Int): Long =
        controller(nativePointer)?.players?.getOrPut(streamType) { IPCMediaPlayerNative.constructMediaPlayerNative(true) } ?: 0L

    @Synchronized
    fun getChannelIdNative(nativePointer: Long, windowIndex: Int): Int = controller(nativePointer)?.windows?.get(windowIndex)?.channelId ?: -1
    @Synchronized
    fun getDeviceIdNative(nativePointer: Long, windowIndex: Int): String = controller(nativePointer)?.windows?.get(windowIndex)?.deviceId ?: ""
    @Synchronized
    fun getGroupIdNative(nativePointer: Long, windowIndex: Int): String = controller(nativePointer)?.windows?.get(windowIndex)?.groupId ?: ""
    fun getRenderHandleNative(nativePointer: Long, windowIndex: Int): Long = 0L
    @Synchronized
    fun isWindowOccupiedNative(nativePointer: Long, windowIndex: Int): Boolean = controller(nativePointer)?.windows?.containsKey(windowIndex) == true
    fun getDataReceivedNative(nativePointer: Long): Long = 0L
    fun getDataReceivedSpeedNative(nativePointer: Long): Double = 0.0

    @Synchronized
    fun setSelectedWindowNative(nativePointer: Long, windowIndex: Int) {
        controller(nativePointer)?.selected = windowIndex
    }

    @Synchronized
    fun getSelectedWindowNative(nativePointer: Long): Int = controller(nativePointer)?.selected ?: 0
    @Synchronized
    fun getForegroundWindowNumNative(nativePointer: Long): Int = controller(nativePointer)?.foreground?.size ?: 0
    @Synchronized
    fun getForegroundWindowIndexNative(nativePointer: Long): Int = controller(nativePointer)?.foreground?.firstOrNull() ?: 0

    /** Allowing or refusing play succeeds (0) for a window that holds a device, else -1. */
    fun setAllowPlayNative(nativePointer: Long, windowIndex: Int, isAllow: Boolean): Int = if (isWindowOccupiedNative(nativePointer, windowIndex)) 0 else -1
    fun changeVoiceModeNative(nativePointer: Long, windowIndex: Int, mode: Int) = Unit
    fun setDecodeModeNative(nativePointer: Long, mode: Int) = Unit

    /** The foreground windows; those that do not play (nor load or pause) start, each once the app agrees (onPlayBefore). */
    @Synchronized
    fun setForegroundNative(nativePointer: Long, windowIndexes: IntArray, streamType: Long) {
        val controller = controller(nativePointer) ?: return
        controller.foreground = windowIndexes.copyOf()
        start(nativePointer, windowIndexes.filter { index ->
            controller.windows[index]?.video?.status?.let { it !in 1..3 } == true && onPlayBefore.invoke(controller.owner, index) == true
        }.toIntArray())
    }

    private val onPlayBefore = WindowController::class.java.getDeclaredMethod("onPlayBefore", Int::class.java).apply { isAccessible = true }

    fun setForegroundWithSoftStopNative(nativePointer: Long, windowIndexes: IntArray, streamType: Long, isClearRenderView: Boolean) =
        setForegroundNative(nativePointer, windowIndexes, streamType)

    @Synchronized
    fun deleteMediaPlayerNative(nativePointer: Long, windowIndex: Int, channelId: Int) {
        controller(nativePointer)?.windows?.remove(windowIndex)
    }

    fun setFakeSilentNative(nativePointer: Long, windowIndex: IntArray, isFakeSilent: Boolean) = Unit

    @Synchronized
    fun switchWindowNative(nativePointer: Long, windowIndex1: Int, windowIndex2: Int) {
        val windows = controller(nativePointer)?.windows ?: return
        val first = windows.remove(windowIndex1)
        windows.remove(windowIndex2)?.let { windows[windowIndex1] = it }
        first?.let { windows[windowIndex2] = it }
    }

    /** No window has a render view here. */
    @Synchronized
    fun getWindowIndexNative(nativePointer: Long, renderViewHandle: Long): Int =
        controller(nativePointer)?.windows?.entries?.firstOrNull { it.value.handle == renderViewHandle }?.key ?: -1

    /** Puts the devices into windows 0, 1, ... (the configs keep each channel's quality); 0 once done, -1 for a gone controller. */
    @Synchronized
    fun updateSingleWindowConfigNative(nativePointer: Long, playMode: Int, previewType: Int, deviceIds: Array<String>, channelIds: IntArray, groupIds: Array<String>, streamTypes: IntArray, isOptionalList: BooleanArray, restartInfo: Long, needKeepDecode: Int, isOpenDynamicHistoryStream: Boolean): Int =
        putWindows(nativePointer, deviceIds, channelIds, groupIds, streamTypes, IntArray(0))

    fun loadPreviewWindowConfigFromDatabaseNative(nativePointer: Long) = Unit

    /** As updateSingleWindowConfigNative; the callers hand the list types first, then devices, channels, groups and qualities. */
    @Synchronized
    fun updateMultiWindowConfigNative(nativePointer: Long, playMode: Int, listTypes: IntArray, deviceIds: Array<String>, channelIds: IntArray, groupIds: Array<String>, streamTypes: IntArray, isOptionalList: BooleanArray, restartInfo: Long, needKeepDecode: Int): Int =
        putWindows(nativePointer, deviceIds, channelIds, groupIds, streamTypes, listTypes)

    private fun putWindows(nativePointer: Long, deviceIds: Array<String>, channelIds: IntArray, groupIds: Array<String>, streamTypes: IntArray, listTypes: IntArray): Int {
        val controller = controller(nativePointer) ?: return -1
        controller.windows.clear()
        deviceIds.forEachIndexed { index, deviceId ->
            val channelId = channelIds.getOrElse(index) { -1 }
            val streamType = streamTypes.getOrElse(index) { 0 }
            controller.windows[index] = Window(deviceId, channelId, groupIds.getOrElse(index) { "" }, streamType, listTypes.getOrElse(index) { 0 })
            controller.config?.qualities?.put("$deviceId/$channelId", streamType)
        }
        return 0
    }

    /** The window's video status; its microphone's with the last flag (as a microphone report asks it); idle for none. */
    @Synchronized
    fun getPlayerStatusNative(nativePointer: Long, windowIndex: Int, isIncludePlayInfo: Boolean, isUpdateStatus: Boolean): PlayerAllStatus =
        controller(nativePointer)?.windows?.get(windowIndex)?.let { if (isUpdateStatus) it.microphone.report() else it.video.report() } ?: PlayerAllStatus()
    fun checkAndCreateSubViewNative(nativePointer: Long, windowIndex: Int) = Unit
    fun setTimestamp4OperationNative(nativePointer: Long, timestamp: Long) = Unit

    @Synchronized
    fun destroyNative(nativePointer: Long, windowIndexes: IntArray) {
        val controller = controller(nativePointer) ?: return
        windowIndexes.forEach { controller.windows.remove(it) }
        controller.foreground = controller.foreground.filterNot { it in windowIndexes }.toIntArray()
    }

    fun seekNative(nativePointer: Long, millisecond: Long) = Unit
    fun playNative(nativePointer: Long, windowIndexes: IntArray, milliSeconds: Long, forcePlay: Boolean) = start(nativePointer, windowIndexes)
    fun stopNative(nativePointer: Long, windowIndexes: IntArray, value: Int) = setStatus(nativePointer, windowIndexes, null, 6)
    fun stopAllNative(nativePointer: Long) = setStatus(nativePointer, null, null, 6)
    fun pauseNative(nativePointer: Long, windowIndexes: IntArray) = setStatus(nativePointer, windowIndexes, 2, 3)
    fun resumeNative(nativePointer: Long, windowIndexes: IntArray) = setStatus(nativePointer, windowIndexes, 3, 2)

    /** The windows' new quality is kept as their stream type and in the config. */
    @Synchronized
    fun changeQualityNative(nativePointer: Long, windowIndexes: IntArray, quality: Int) {
        val controller = controller(nativePointer) ?: return
        windowIndexes.forEach { index ->
            val window = controller.windows[index] ?: return@forEach
            window.streamType = quality
            controller.config?.qualities?.put("${window.deviceId}/${window.channelId}", quality)
        }
    }

    fun setVolumeNative(nativePointer: Long, windowIndex: Int, volume: Float) = Unit
    fun setVolumeCoefficientNative(nativePointer: Long, windowIndex: Int, coefficient: Float) = Unit
    /** A snapshot is taken of each playing window; there is no frame to keep, so nothing is reported. */
    fun snapshotNative(nativePointer: Long, windowIndexes: IntArray, snapshotFileNameType: Int) = Unit
    fun startRecordNative(nativePointer: Long, windowIndexes: IntArray) = record(nativePointer, windowIndexes, 1)
    fun stopRecordNative(nativePointer: Long, windowIndexes: IntArray) = record(nativePointer, windowIndexes, 0)

    /** The playing windows start (1) or stop (0) recording, each reported. */
    @Synchronized
    private fun record(nativePointer: Long, windowIndexes: IntArray, record: Int) {
        val controller = controller(nativePointer) ?: return
        windowIndexes.asList().mapNotNull { controller.windows[it] }.filter { it.video.status == 2 }.forEach { window ->
            window.video.record = record
            IPCMediaPlayerNative.link.execute { report(controller, window, false) }
        }
    }
    fun setVoiceChangeEnableNative(nativePointer: Long, voiceChangeType: Int, isBindStartAndStop: Boolean, bufferTime: Int) = Unit
    fun setSpeedNative(nativePointer: Long, windowIndexes: IntArray, queryPrompt: Int, prompt: Int) = Unit
    /**
     * Talk on the window [window]: operation 1 starts its microphone (loading, then playing where the device answers and
     * reports speech, else failed: the device's code, or reason 5), 2 stops it (idle, reported); speech (3, 4) changes
     * nothing here.
     */
    @Synchronized
    fun doMicrophoneOperationNative(nativePointer: Long, window: Int, operation: Int, deviceType: Int, deviceName: Int, voiceChangeType: Int) {
        val controller = controller(nativePointer) ?: return
        val held = controller.windows[window] ?: return
        when (operation) {
            1 -> {
                held.microphone.status = 1
                IPCMediaPlayerNative.link.execute {
                    val reply = IPCMediaPlayerNative.reach(held.deviceId, held.listType)
                    val code = reply.get("error_code").asInt
                    held.microphone.finish(code)
                    if (code == 0 && !IPCMediaPlayerNative.supports(reply, "isSupportSpeech")) held.microphone.apply { status = 5; reason = 5 }
                    report(controller, held, true)
                }
            }
            2 -> {
                held.microphone.status = 0
                report(controller, held, true)
            }
        }
    }
}
