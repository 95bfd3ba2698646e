// Stand-in for the native player library libIPCMediaPlayer (with c++_shared) behind IPCMediaPlayer and
// IPCPlayerManager: no build of it can be had, and it is the device link, decoder and renderer of the
// cameras' streams, which are not rebuilt. A player gets a handle. A start (preview, playback, microphone)
// reaches the device through the devices' stand-in (DeviceLink, a login with the credentials the device store
// holds): the player reports loading, then, from the link's thread, playing (the device answered; no frame comes,
// there is no decoder or renderer) or failed with the finish reason of the device's code (offline -15: reason 14,
// refused password -40401: reason 1, else 2; the code as finish code), through the player's own callback
// (onMediaPlayerCallback, as the library calls it). A playback plays where one of the device's SD card recordings
// holds its start time, reports no stream (status 4) where the card holds others, else fails with reason 13. The
// microphone (talk) plays where the device reports speech (isSupportSpeech), else fails with reason 5. A playing
// player records (record status 1 until stopped) and snapshots (0); else they answer -1.
// A robot's map stream (startGetMap) comes from the device stand-in too. The cellular-traffic counter, the remind
// switch and state and the network type are kept as given, as are the account token and service URLs the server info
// brings (there is no relay or stun server to reach with them). Search, cloud storage and calls start nothing (-1).
package com.jaltatia.tplibcomm.player

import android.os.Handler
import android.os.Looper
import com.jaltatia.deviceinfoliststorage.DeviceInfoStorageNative
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.media.RobotMapView
import com.jaltatia.media.common.RobotProtocolParser
import com.jaltatia.media.jni.TPAVFrame
import com.jaltatia.media.rendercomponent.TPRenderManager
import com.jaltatia.tplibcomm.bean.ImageSearchWithImageParam
import com.jaltatia.tplibcomm.bean.ImageSearchWithTextParam
import com.jaltatia.tplibcomm.bean.LocalObjectDetectionBean
import com.jaltatia.tplibcomm.bean.MediaInfoBean
import com.jaltatia.tplibcomm.bean.ServiceUrlInfo
import com.jaltatia.tplibcomm.bean.TPObjectId
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants.PlayerAllStatus
import com.google.gson.JsonObject
import com.jaltatia.tpplayimplement.PlaybackManagerNative
import stubs.device.DeviceLink
import stubs.device.StandInDevices
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong

internal object IPCMediaPlayerNative {
    private val nextPlayer = AtomicLong()
    private var usedTraffic = 0L
    private var remindOn = false
    private var keptRemindState = 0
    private var keptNetworkType = 0

    /** The account token and service URLs of the last initServerInfoNative. */
    var serverToken: String? = null
        private set
    var serverUrls: ServiceUrlInfo? = null
        private set

    /** The stand-in is plain JVM code: there is no library to load. */
    fun loadLibrary(name: String) = Unit

    /** A channel's state as a status report gives it: status, finish reason and code, record status. */
    class Channel {
        @Volatile var status = 0
        @Volatile var reason = 0
        @Volatile var code = 0
        @Volatile var record = 0

        /** The device's answer [code] ends a start: playing (2) on 0, no stream (4), else failed (5) with its finish reason. */
        fun finish(code: Int) {
            this.code = code
            reason = finishReason(code)
            status = if (code == 0) 2 else if (code == NO_STREAM) 4 else 5
        }

        fun report(): PlayerAllStatus = PlayerAllStatus.buildDefault().also {
            it.statusChangeModule = 2
            it.channelStatus = status
            it.channelFinishReason = reason
            it.channelFinishCode = code
            it.recordStatus = record
            // the lens mask is the device's state, which no stream brings here: unknown
            it.lensMaskEnabled = if (status == 2) -1 else 0
        }
    }

    /** A player's session: its video and microphone channels, and where its reports go. */
    private class Session(val player: IPCMediaPlayer, val dataID: Long, val renderHandle: Long) {
        val video = Channel()
        val microphone = Channel()
    }

    private val sessions = ConcurrentHashMap<Long, Session>()

    /** The device link's thread: a start's login and the reports after it run here, as the library's own thread. */
    val link = Executors.newSingleThreadExecutor { Thread(it, "IPCMediaPlayer-link").apply { isDaemon = true } }

    /** The finish reason of a device's answer code: offline 14, password refused 1, any other failure 2. */
    fun finishReason(code: Int): Int = when (code) {
        0 -> 0
        StandInDevices.NET_ERROR -> 14
        StandInDevices.WRONG_PASSWORD -> 1
        else -> 2
    }

    /** Logs into the device, with the credentials the device store holds for it: the device's answer. */
    fun reach(deviceID: String, listType: Int): JsonObject {
        val row = DeviceInfoStorageNative.devGetDeviceBeanByCloudId(deviceID, -1, listType, TPDeviceInfoStorageContext.getNativeHandle())
        return DeviceLink.login(deviceID, row?.port ?: 0, row?.userName, row?.password)
    }

    /** What a logged-in device reports it supports (its capabilities by the DeviceBean flag names). */
    fun supports(reply: JsonObject, capability: String): Boolean =
        reply.getAsJsonObject("device")?.getAsJsonObject("capabilities")?.get(capability)?.asBoolean == true

    /** The device's SD card recordings (as the playback library reads them) at [time] (seconds): the answer's code, 0 when one holds it. */
    fun recordings(deviceID: String, time: Long): Int {
        val (code, recordings) = PlaybackManagerNative.recordings(deviceID)
        return if (code != 0) code else if (recordings.any { time >= it[1] && time < it[2] }) 0 else if (recordings.isNotEmpty()) NO_STREAM else NO_RECORDING
    }

    /** No recording to play: a search that found nothing (reason 13, the search's storage error). */
    private const val NO_RECORDING = -1

    /** No recording at the asked time, where the card holds others: the player's no-stream status (4). */
    private const val NO_STREAM = -2

    private val onMediaPlayerCallback = IPCMediaPlayer::class.java.getDeclaredMethod(
        "onMediaPlayerCallback", Int::class.java, Long::class.java, Boolean::class.java).apply { isAccessible = true }

    private fun callBack(session: Session, isMicrophone: Boolean) {
        if (session.player.nativePointer != 0L) onMediaPlayerCallback.invoke(session.player, session.dataID.toInt(), session.renderHandle, isMicrophone)
    }

    /**
     * A start on [nativePointer]'s player: loading, then from the link's thread the device's answer ([answer], after
     * the login's) ends it, and the player is told. Answers 0: the start is taken.
     */
    private fun start(player: IPCMediaPlayer, nativePointer: Long, deviceID: String, listType: Int, renderHandle: Long, dataID: Long, answer: (JsonObject) -> Int): Int {
        val session = Session(player, dataID, renderHandle)
        sessions[nativePointer] = session
        session.video.status = 1
        link.execute {
            val reply = reach(deviceID, listType)
            val code = reply.get("error_code").asInt
            session.video.finish(if (code != 0) code else answer(reply))
            if (session.video.status == 5 && code == 0) session.video.reason = 13
            callBack(session, false)
        }
        return 0
    }

    fun startObjectDetection(imagePath: String, objectDetectionModel: String, objectClassificationModel: String): Pair<Int, ArrayList<LocalObjectDetectionBean>> = Pair(-1, ArrayList())
    fun startPullVideoNative(nativePointer: Long, videoDevID: String, streamID: Int, reportParaPtr: Int, renderHandle: Long) = Unit
    fun stopPullVideoNative(nativePointer: Long, videoDevID: String, streamID: Int, reportParaPtr: Int, renderHandle: Long) = Unit
    fun startVideoCallNative(nativePointer: Long, centerDevID: String, streamID: Int, renderHandle: Long, listType: Int, speedChn: Int, report_para_ptr: Long, mediaInfoBean: MediaInfoBean) = Unit
    fun stopVideoCallNative(nativePointer: Long) = Unit
    fun startScreenVideoCallPreviewNative(nativePointer: Long, deviceID: String, channelID: Int, renderHandle: Long, listType: Int, streamID: Int, dataID: Long, talkTime: String, contactRecordID: String) = Unit
    fun startScreenVideoCallCollectNative(nativePointer: Long, deviceID: String, channelID: Int, renderHandle: Long, listType: Int, dataID: Long, mediaInfoBean: MediaInfoBean, talkTime: String, contactRecordID: String) = Unit
    fun stopScreenVideoCallNative(nativePointer: Long) = Unit
    /** A released player's session goes. */
    fun deInitNative(nativePointer: Long) {
        sessions.remove(nativePointer)
    }
    fun setDataSourceNative(nativePointer: Long, dataSource: Long, isAddRef: Boolean, style: Int) = Unit
    fun setUriNative(nativePointer: Long, dataSource: String, dataID: Int, isAddRef: Boolean, style: Int) = Unit
    fun startPlaybackSyncNative(nativePointer: Long, deviceID: String, channelIdList: IntArray?, startPos: Int, endPos: LongArray?, startTime: Long, endTime: Long, dataID: Long): Int = -1
    fun stopPlaybackSyncNative(nativePointer: Long, deviceID: String, channelIdList: IntArray?, startPos: Int, endPos: LongArray?, callerCallType: Int): Int = -1
    fun startPreviewSyncNative(nativePointer: Long, deviceID: String, channelIdList: IntArray?, startPos: Int, endPos: LongArray?, callTypeList: IntArray?, dataID: Long, isNeedClearCachePlayerStatusData: Boolean): Int = -1
    fun joinThreadNative(nativePointer: Long) = Unit
    fun playSeekNative(nativePointer: Long, seekTs: Long) = Unit
    fun setPlayTimeModeNative(nativePointer: Long, paramPlayTimeMode: Int, device: String, channel: Int, renderHandle: Long) = Unit
    fun setPlaybackParamsNative(nativePointer: Long, deviceID: String, eventTypeMode: Int, playbackClientID: String, eventTypes: IntArray, eventTypeIsExpectedFlag: Boolean, speedVal1: Int, speedVal2: Int, objectIDs: List<TPObjectId>) = Unit
    fun updatePlaybackEventTypeNative(nativePointer: Long, deviceId: String, eventTypeList: IntArray, eventTypeIsExpectedFlag: Boolean, objectIdList: List<TPObjectId>) = Unit
    fun getRelativePlayTimeNative(nativePointer: Long, device: String, channel: Int, renderHandle: Long): Long = 0L
    fun getPlayTimeNative(nativePointer: Long, device: String, channel: Int, renderHandle: Long): Long = 0L
    fun startCloudStorageSyncPlay(nativePointer: Long, dataId: Long, renderHandleList: LongArray?, deviceId: String, playSpeed: Int, quality: IntArray?, startTime: Long, deviceIdList: LongArray?, startPos: Long, endPos: Int, playMode: Int, isReportPara: Boolean, intFlag: Int, isFastForward: Boolean, isFullAcc: Boolean, ucProtoType: Int): Int = -1
    fun stopCloudStorageSyncPlay(nativePointer: Long, errorCode: Boolean): Int = -1
    fun constructMediaPlayerNative(P2PMedia: Boolean): Long = nextPlayer.incrementAndGet()
    /** The session's video status; the microphone's when the last flag is set (as a microphone report asks it). */
    fun getPlayerStatusNative(nativePointer: Long, deviceID: String, channelID: Int, renderHandle: Long, isGetImmediatePlayTime: Boolean, isResetPlayTimeCalcState: Boolean): PlayerAllStatus =
        sessions[nativePointer]?.let { if (isResetPlayTimeCalcState) it.microphone.report() else it.video.report() } ?: PlayerAllStatus()
    fun constructPlayerAllStatusClassNative() = Unit
    fun getIntervalDataReceivedNative(nativePointer: Long, deviceID: String, channelID: Int, renderHandle: Long): Long = 0L
    fun getDataReceivedSpeedNative(nativePointer: Long, deviceID: String, channelID: Int, renderHandle: Long): Double = 0.0
    /** A player that started nothing, or whose channel stopped, is stopped. */
    fun isInStoppedStatusNative(nativePointer: Long): Boolean = sessions[nativePointer]?.video?.status?.let { it == 0 || it == 6 } ?: true
    fun playStop(nativePointer: Long, deviceID: String, channelID: Int, renderHandle: Long) = stop(nativePointer)
    fun playStopByDataId(nativePointer: Long, dataId: Int, renderHandle: Long) = stop(nativePointer)
    /** A playing channel pauses (3) and resumes (2). */
    fun playPause(nativePointer: Long, deviceID: String, channelID: Int, renderHandle: Long) {
        sessions[nativePointer]?.video?.takeIf { it.status == 2 }?.status = 3
    }
    fun playResume(nativePointer: Long, deviceID: String, channelID: Int, renderHandle: Long) {
        sessions[nativePointer]?.video?.takeIf { it.status == 3 }?.status = 2
    }

    /** A stop: the channel is stopped (6), its recording ends. */
    private fun stop(nativePointer: Long): Int {
        val video = sessions[nativePointer]?.video ?: return -1
        video.status = 6
        video.record = 0
        return 0
    }
    fun setTimestamp4OperationNative(nativePointer: Long, timestamp: Long) = Unit
    fun setPlaybackTimeNative(nativePointer: Long, startTime: Long, endTime: Long) = Unit
    fun updatePlaybackTimeNative(nativePointer: Long, startTime: Long, endTime: Long) = Unit
    fun setRepeatModeNative(nativePointer: Long, isRepeat: Boolean, repeatTimeMs: Int) = Unit
    fun setSpeedNative(nativePointer: Long, deviceID: String, param1: Int, param2: Int) = Unit
    fun setPlayTypeNative(nativePointer: Long, playType: Int) = Unit
    fun resetPlayTypeNative(nativePointer: Long) = Unit
    fun setDecodeModeNative(nativePointer: Long, decodeMode: Int): Int = -1
    fun setFakeSilentNative(nativePointer: Long, deviceID: String, chn: Int, renderHandle: Long, ifHandleSilent: Boolean) = Unit
    fun setPlayReadyModeNative(nativePointer: Long, videoMode: Int, audioMode: Int) = Unit
    fun setVolumeNative(nativePointer: Long, deviceID: String, chn: Int, renderHandle: Long, volume: Float) = Unit
    fun setVolumeCoefficientNative(nativePointer: Long, deviceID: String, chn: Int, renderHandle: Long, coefficient: Float) = Unit
    fun changeQualityNative(nativePointer: Long, deviceID: String, chn: Int, renderHandle: Long, quality: Int) = Unit
    fun changeVoiceModeNative(nativePointer: Long, mode: Int) = Unit
    fun setVoiceChangeEnableNative(nativePointer: Long, enable: Boolean, amount: Int) = Unit
    fun setIfHandleKeyFrameRecvSlow(nativePointer: Long, ifHandleKeyFrameRecvSlow: Boolean) = Unit
    fun getDataID(nativePointer: Long, deviceID: String, listType: Int, renderHandle: Long): Int = -1
    fun setAllowPlayNative(nativePointer: Long, deviceID: String, channelID: Int, listType: Int, renderHandle: Long, allowPlay: Boolean) = Unit
    fun stopMicrophoneFakeSilentNative(nativePointer: Long) = Unit
    fun startMicrophoneFakeSilentNative(nativePointer: Long) = Unit
    fun doubleClickNative(nativePointer: Long, deviceID: String, listType: Int, renderHandle: Long, xpos: Int, ypos: Int, scale: Int) = Unit
    fun doubleTouchNative(nativePointer: Long, deviceID: String, listType: Int, renderHandle: Long, scale: Int, x_offset: Int, y_offset: Int, xPivot: Int, yPivot: Int) = Unit
    fun singleTouchNative(nativePointer: Long, deviceID: String, listType: Int, renderHandle: Long, m_currentMode: Int, firstParam: Int, secondParam: Int) = Unit
    fun setAVSyncModeNative(nativePointer: Long, mode: Int) = Unit
    fun startSyncPreviewWithStitchNative(nativePointer: Long, deviceId: String, stitch_list_ptr: Int, channelInfoList: Array<StitchSourceParam>, callType: Int, clearStatusData: Boolean, resourceId: Long): Int = -1
    fun startSyncPlaybackWithStitchNative(nativePointer: Long, deviceId: String, stitch_list_ptr: Int, channelInfoList: Array<StitchSourceParam>, params1: Long, params2: Long, params3: Boolean, params4: Int, params5: Int, ifClearCachePlayerStatusData: Boolean, resourceId: Long): Int = -1
    fun updateStitchMapNative(nativePointer: Long, deviceId: String, stitchMode: Int, inFovValue: Int, outFovValue: Long, yawValue: Int, rollValue: Int): Int = -1
    fun stopStitchSyncPlayNative(nativePointer: Long, callType: Int): Int = -1
    /** A playing channel starts recording (record status 1, reported) or stops (0); -1 when it does not play. */
    fun recordNative(player: IPCMediaPlayer, nativePointer: Long, deviceID: String, channelID: Int, renderHandle: Long, timeStamp: Long, isStart: Boolean): Int {
        val session = sessions[nativePointer]?.takeIf { it.video.status == 2 } ?: return -1
        session.video.record = if (isStart) 1 else 0
        link.execute { callBack(session, false) }
        return 0
    }
    /** A snapshot is taken of a playing channel (0); -1 when it does not play. */
    fun snapShotNative(nativePointer: Long, deviceID: String, channelID: Int, renderHandle: Long, callType: Int, usePlayerTime: Long): Int =
        if (sessions[nativePointer]?.video?.status == 2) 0 else -1
    fun startPreview(player: IPCMediaPlayer, nativePointer: Long, deviceID: String, channelID: Int, listType: Int, renderHandle: Long, callType: Int, dataID: Long): Int =
        start(player, nativePointer, deviceID, listType, renderHandle, dataID) { 0 }
    fun stopPreview(nativePointer: Long, deviceID: String, channelID: Int, listType: Int, renderHandle: Long, callType: Int): Int = stop(nativePointer)
    fun startPlayback(player: IPCMediaPlayer, nativePointer: Long, deviceID: String, channelID: Int, listType: Int, renderHandle: Long, duration: Long, usePlayerTime: Long, dataID: Long): Int =
        start(player, nativePointer, deviceID, listType, renderHandle, dataID) { recordings(deviceID, duration / 1000) }
    fun stopPlayback(nativePointer: Long, deviceID: String, channelID: Int, listType: Int, renderHandle: Long, callType: Int): Int = stop(nativePointer)
    fun startGeneratePanorama(nativePointer: Long, deviceID: String, channelID: Int, listType: Int, renderHandle: Long, dataID: Long, hasImage: Int, endTime: Double, startTime: Double, duration: Double, filePath: String): Int = -1
    /**
     * The robot's map stream: the robot's map (hasMap: its id, below 0 its current one) is asked of the device
     * (DeviceLink) and read with the app's own map parser; the renderer is not rebuilt, so in its place the map
     * program's view, a RobotMapView, goes to the player (as the render manager hands a program to its listener) with
     * the map as one key frame. Answers the device's code (0: the map comes).
     */
    fun startGetMap(player: IPCMediaPlayer, nativePointer: Long, deviceID: String, channelID: Int, listType: Int, renderHandle: Long, dataID: Long, hasMap: Int): Int {
        val row = DeviceInfoStorageNative.devGetDeviceBeanByCloudId(deviceID, -1, listType, TPDeviceInfoStorageContext.getNativeHandle())
        val reply = DeviceLink.map(deviceID, row?.port ?: 0, row?.userName, row?.password, hasMap)
        val code = reply.get("error_code").asInt
        if (code != 0) return code
        val map = RobotProtocolParser.parseMap(Base64.getDecoder().decode(reply.get("map").asString))?.first ?: return -1
        val frame = TPAVFrame().apply {
            format = 15
            robotVersion = (map.majorVersion shl 4 or map.minorVersion).toByte()
            mapData = map.mapData
            linesize = map.mapData.limit()
            itemSize = map.itemSize.toShort()
            width = map.width
            height = map.height
            offsetX = map.offsetX
            offsetY = map.offsetY
            isKeyFrame = true
            pts = map.pts
        }
        Handler(Looper.getMainLooper()).post {
            val context = player.onGetContext(renderHandle) ?: return@post
            val view = RobotMapView(context)
            player.onProgramAdd(view, renderHandle, TPRenderManager.getInstance())
            view.pushFrame(frame)
        }
        return 0
    }
    fun stopGetMap(nativePointer: Long, deviceID: String, channelID: Int, listType: Int, renderHandle: Long): Int = -1
    fun startPushVideoNative(nativePointer: Long) = Unit
    fun stopPushVideoNative(nativePointer: Long) = Unit
    fun startFilePlayNative(nativePointer: Long, renderHandle: Long, isAddRef: Boolean, dataID: Long): Int = -1
    fun stopFilePlayNative(nativePointer: Long) = Unit
    /**
     * Talk: the microphone channel loads, then plays where the device answers and reports speech, else fails (the device's
     * code, or reason 5 for a device without speech); reported as the microphone's.
     */
    fun startMicrophoneNative(player: IPCMediaPlayer, nativePointer: Long, deviceID: String, channelID: Int, listType: Int, streamId: Int, audioType: Int, iSpeechMode: Int, renderHandle: Long, dataID: Long) {
        val session = sessions.getOrPut(nativePointer) { Session(player, dataID, IPCMediaPlayer.RENDER_HANDLE_DEFAULT) }
        session.microphone.status = 1
        link.execute {
            val reply = reach(deviceID, listType)
            val code = reply.get("error_code").asInt
            session.microphone.finish(code)
            if (code == 0 && !supports(reply, "isSupportSpeech")) session.microphone.apply { status = 5; reason = 5 }
            callBack(session, true)
        }
    }
    fun startSpeakNative(nativePointer: Long, deviceID: String, channelID: Int, listType: Int, renderHandle: Long) = Unit
    fun stopSpeakNative(nativePointer: Long, deviceID: String, channelID: Int, listType: Int, renderHandle: Long) = Unit
    fun startSpeakerMicrophoneNative(nativePointer: Long, deviceID: String, channelID: Int, listType: Int, streamId: Int, fileUrl: String, speakerChn: IntArray, renderHandleTpCom: Long, dataID: Long) = Unit
    fun stopSpeakerMicrophone(nativePointer: Long) = Unit
    fun stopMicrophoneNative(nativePointer: Long) {
        sessions[nativePointer]?.microphone?.status = 0
    }
    fun startCloudStoragePlay(nativePointer: Long, dataID: Long, deviceID: String, channelID: Int, renderHandle: Long, startTime: Long, quality: Int, playSpeed: Int, ifVoice: Boolean, isReportPara: Int, mIsFastForward: Boolean, isFullAcc: Boolean, ucProtoType: Int): Int = -1
    fun stopCloudStoragePlay(nativePointer: Long, deviceID: String, channelID: Int, renderHandle: Long): Int = -1
    fun registerCallbackNative(nativePointer: Long) = Unit
    fun startQuickSmartSearch(nativePointer: Long, mac: String, channelID: Int, renderHandle: Long, dataID: Long, imageFormat: String, startTime: Int, endTime: Int, maxResultCount: Int, channelCount: Int, uri: String): Int = -1
    fun startImageSearchWithImage(nativePointer: Long, mac: String, channelID: Int, renderHandle: Long, dataID: Long, searchParam: ImageSearchWithImageParam, uri: String): Int = -1
    fun startImageSearchWithText(nativePointer: Long, mac: String, channelID: Int, renderHandle: Long, dataID: Long, searchParam: ImageSearchWithTextParam): Int = -1
    fun getRemainingSmartSearchResult(nativePointer: Long, dataID: Long, renderHandle: Long, mac: String, channelID: Int, startTime: Int, endTime: Int, maxResultCount: Int, channelCount: Int): Int = -1
    fun sortSmartSearchResult(nativePointer: Long, dataID: Long, renderHandle: Long, mac: String, channelID: Int, startTime: Int, endTime: Int, startPosition: Int, maxResultCount: Int, channelCount: Int, sortOrder: Int): Int = -1
    fun clearSmartSearchResult(nativePointer: Long, renderHandle: Long, dataID: Long, mac: String, channelID: Int, startTime: Int): Int = -1
    fun stopNVRSmartSearch(nativePointer: Long): Int = -1
    fun initIPCMeidaUriProviderNative(appDataPath: String): Int = -1
    fun setUseNewQuicNative(useNewQuic: Boolean) = Unit
    fun initServerInfoNative(token: String, serviceUrlInfo: ServiceUrlInfo): Int {
        serverToken = token
        serverUrls = serviceUrlInfo
        return 0
    }
    fun initClientInfoNative(clientUUID: String, clientVersion: String, clientType: String, ospf: String, netType: String, locale: String, model: String, dnsIP1: String, dnsIP2: String, ipList: List<String>): Int = -1
    fun setRelay2PreviewPreSendOpenNative(open: Boolean) = Unit
    fun getSnapShotUriNative(deviceID: String, channleId: Int, width: Int): String = ""
    fun getDeviceCoverNative(deviceID: String, channelId: Int): String = ""
    fun getDeviceStitchCoverNative(deviceID: String, channelIDs: IntArray): String = ""
    fun getRawDeviceCoverNative(deviceID: String, region: Int): String = ""
    fun getPresetUrlNative(deviceID: String, channelId: Int, presetId: Int): String = ""
    fun getPanoramaUrlNative(deviceID: String, channelId: Int, isUniversel: Boolean): String = ""
    fun getDataTrafficUsage(): Long = usedTraffic
    fun increaseDataTrafficUsage(value: Long) { usedTraffic += value }
    fun enableCellularRemind(enable: Boolean) { remindOn = enable }
    fun allowCellularTrafficUsage() = Unit
    fun getCellularRemindThreshold(): Int = 0
    fun setRemindState(state: Int) { keptRemindState = state }
    fun getRemindState(): Int = keptRemindState
    fun isCellularRemindEnable(): Boolean = remindOn
    fun updateCellularRemind(event: Int) = Unit
    fun closeCellularRemind() { remindOn = false }
    fun getNetworkType(): Int = keptNetworkType
    fun setNetworkType(networkType: Int, subType: Int) { keptNetworkType = networkType }
    fun clearCellularTrafficUsage() { usedTraffic = 0L }
    fun setAudioModelPath(path: String) = Unit
    fun setVideoModelPath(path1: String, path2: String) = Unit
    fun setDeepLearningModel(type: Int) = Unit
    fun jpegTransToYuv420spnv12(jpeg: String, yuv420: String): Boolean = false
    fun setAudioAlgorithmVersion(version: Int) = Unit
    fun notifyNetworkChange(networkState: Boolean, ssid: String, bssid: String, dnsList: List<String>, ip: String, networkType: Int) = Unit
    fun getCloudStorageEventDelegate(deviceID: String, channelId: Int, forward: Boolean, account: String?, delegate: IPCMediaPlayer.IPCCloudStorageEventDelegate?): Long = 0L
    fun getDalraNiaEventDelegate(delegate: IPCMediaPlayer.IPCCloudStorageEventDelegate): Long = 0L
}
