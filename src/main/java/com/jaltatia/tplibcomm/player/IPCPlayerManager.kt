/*
 * Wraps the native IPCMediaPlayer library for Kotlin callers. The first use of this object loads
 * the native libraries, and most methods hand their arguments to IPCMediaPlayerNative and return
 * its result. The setup calls for the URI provider, server info, client info and the QUIC flag
 * discard the native Int status. The URI getters return strings built natively from device and
 * channel ids, while the cellular traffic functions and their property forms read and write state
 * held natively. getDisplayModeKey and fixDisplayModeByInstallMode are pure Kotlin. Native code
 * reports saved media through onMediaSaveCallback, which forwards to the listener stored in
 * mediaSaveCallback.
 */
package com.jaltatia.tplibcomm.player

import com.jaltatia.phone.network.TPNetworkUtils
import com.jaltatia.tplibcomm.bean.ServiceUrlInfo
import tracelog.MethodTrace

/**
 * IPC Player Manager
 *
 */
object IPCPlayerManager {
    /**
     * Matches the literal suffix that getDisplayModeKey appends to every key it builds.
     */
    const val DISPLAY_MODE_KEY = "DisplayMode"

    /**
     * The app sets this to receive save results; while it is null, onMediaSaveCallback drops what
     * native code reports.
     */
    var mediaSaveCallback: MediaSaveCallback? = null

    /**
     * 客户端编解码设置
     */
    var decodeMode = 0

    /**
     * 是否处理关键帧传输慢 默认不处理
     */
    var handleKeyFrameRecvSlow = false
    /**
     * Starts at DEFAULT_PREVIEW_BUFFER_DURATION, -1, until assigned.
     */
    var previewBufferDuration = DEFAULT_PREVIEW_BUFFER_DURATION

    /**
     * Runs on first access to IPCPlayerManager, before any method here reaches native code.
     * c++_shared is loaded first so that the shared C++ runtime is already in the process when
     * IPCMediaPlayer loads. Calls made straight on IPCMediaPlayerNative do not trigger this block.
     */
    init {
        MethodTrace.enter(73996)
        IPCMediaPlayerNative.loadLibrary("c++_shared")
        IPCMediaPlayerNative.loadLibrary("IPCMediaPlayer")
        MethodTrace.exit(73996)
    }

    /**
     * Returns the native Int status, which initIPCMediaUriProvider does not pass on.
     */
    private fun initIPCMeidaUriProviderNative(appDataPath: String): Int = IPCMediaPlayerNative.initIPCMeidaUriProviderNative(appDataPath)

    /**
     *
     * Name: [initIPCMediaUriProvider]
     * Description:初始化添加uriprovider
     */
    fun initIPCMediaUriProvider(appDataPath: String) {
        // Like the other public setup wrappers, it brackets the native call with trace calls and
        // returns nothing, so callers cannot see the native status.
        MethodTrace.enter(73973)
        initIPCMeidaUriProviderNative(appDataPath)
        MethodTrace.exit(73973)
    }

    /**
     * 设置quic新版本传输标识
     */
    fun setUseNewQuic(useNewQuic: Boolean) {
        MethodTrace.enter(73974)
        setUseNewQuicNative(useNewQuic)
        MethodTrace.exit(73974)
    }

    private fun setUseNewQuicNative(useNewQuic: Boolean) = IPCMediaPlayerNative.setUseNewQuicNative(useNewQuic)

    private fun initServerInfoNative(
        token: String,
        serviceUrlInfo: ServiceUrlInfo
    ): Int = IPCMediaPlayerNative.initServerInfoNative(token, serviceUrlInfo)

    /**
     * 初始化服务器信息
     */
    fun initServerInfo(token: String, serviceUrlInfo: ServiceUrlInfo) {
        MethodTrace.enter(73970)
        initServerInfoNative(token, serviceUrlInfo)
        MethodTrace.exit(73970)
    }

    private fun initClientInfoNative(
        clientUUID: String,
        clientVersion: String,
        clientType: String,
        ospf: String,
        netType: String,
        locale: String,
        model: String,
        dnsIP1: String,
        dnsIP2: String,
        ipList: List<String>
    ): Int = IPCMediaPlayerNative.initClientInfoNative(clientUUID, clientVersion, clientType, ospf, netType, locale, model, dnsIP1, dnsIP2, ipList)

    /**
     * 初始化客户端信息，并附带本机的全部IP地址
     */
    fun initClientInfo(
        clientUUID: String,
        clientVersion: String,
        clientType: String,
        ospf: String,
        netType: String,
        locale: String,
        model: String,
        dnsIP1: String,
        dnsIP2: String
    ) {
        MethodTrace.enter(73966)
        // The address list is read at call time and is not supplied by the caller, so it reflects
        // the interfaces present at that moment.
        val localIPList = TPNetworkUtils.getAllIPAddress()
        // The native Int result is discarded here as well.
        initClientInfoNative(
            clientUUID,
            clientVersion,
            clientType,
            ospf,
            netType,
            locale,
            model,
            dnsIP1,
            dnsIP2,
            localIPList
        )
        MethodTrace.exit(73966)
    }

    private fun setRelay2PreviewPreSendOpenNative(open: Boolean) = IPCMediaPlayerNative.setRelay2PreviewPreSendOpenNative(open)
    fun setRelay2PreviewPreSendOpen(open: Boolean) {
        MethodTrace.enter(73977)
        setRelay2PreviewPreSendOpenNative(open)
        MethodTrace.exit(73977)
    }

    private fun getSnapShotUriNative(
        deviceID: String,
        channleId: Int,
        width: Int
    ): String = IPCMediaPlayerNative.getSnapShotUriNative(deviceID, channleId, width)

    /**
     * 根据逻辑通道号获取snapShot uri(provider相关)处理
     */
    fun getSnapShotUri(deviceID: String, channelId: Int, width: Int): String {
        MethodTrace.enter(73951)
        // The String produced natively is returned unchanged, with trace calls around it.
        val result = getSnapShotUriNative(deviceID, channelId, width)
        MethodTrace.exit(73951)
        return result
    }

    private fun getDeviceCoverNative(deviceID: String, channelId: Int): String = IPCMediaPlayerNative.getDeviceCoverNative(deviceID, channelId)

    /**
     * 获取设备封面uri（provider相关）处理
     */
    fun getDeviceCover(deviceID: String, region: Int): String {
        MethodTrace.enter(73939)
        // The second argument, named region here, is passed as the native call's channelId.
        val result = getDeviceCoverNative(deviceID, region)
        MethodTrace.exit(73939)
        return result
    }

    private fun getDeviceStitchCoverNative(
        deviceID: String,
        channelIDs: IntArray
    ): String = IPCMediaPlayerNative.getDeviceStitchCoverNative(deviceID, channelIDs)

    /**
     * 获取拼接通道封面(provider相关)处理
     */
    fun getDeviceStitchCover(deviceID: String, channelIDs: IntArray): String {
        MethodTrace.enter(73944)
        val result = getDeviceStitchCoverNative(deviceID, channelIDs)
        MethodTrace.exit(73944)
        return result
    }

    private fun getRawDeviceCoverNative(deviceID: String, region: Int): String = IPCMediaPlayerNative.getRawDeviceCoverNative(deviceID, region)

    fun getRawDeviceCover(deviceID: String, region: Int): String {
        MethodTrace.enter(73947)
        // Same shape as getDeviceCover, but calls the raw-cover native entry, which takes a
        // region.
        val result = getRawDeviceCoverNative(deviceID, region)
        MethodTrace.exit(73947)
        return result
    }


    private fun getPresetUrlNative(
        deviceID: String,
        channelId: Int,
        presetId: Int
    ): String = IPCMediaPlayerNative.getPresetUrlNative(deviceID, channelId, presetId)

    /**
     * 根据预置点id获取预置点缩略图(provider相关)处理
     */
    fun getPresetUrl(deviceID: String, channelId: Int, presetId: Int): String {
        MethodTrace.enter(73949)
        val result = getPresetUrlNative(deviceID, channelId, presetId)
        MethodTrace.exit(73949)
        return result
    }

    private fun getPanoramaUrlNative(
        deviceID: String,
        channelId: Int,
        isUniversel: Boolean
    ): String = IPCMediaPlayerNative.getPanoramaUrlNative(deviceID, channelId, isUniversel)

    /**
     * 根据逻辑通道号获取全景封面(provider相关)处理
     */
    fun getPanoramaUrl(deviceID: String, channelId: Int, isUniversel: Boolean): String {
        MethodTrace.enter(73956)
        val result = getPanoramaUrlNative(deviceID, channelId, isUniversel)
        MethodTrace.exit(73956)
        return result
    }

    fun getDisplayModeKey(deviceID: String, channelId: Int, userName: String): String {
        MethodTrace.enter(73934)
        // No separator is inserted: ("dev1", 2, "admin") gives "dev12adminDisplayMode".
        val result = deviceID + channelId + userName + "DisplayMode"
        MethodTrace.exit(73934)
        return result
    }

    /**
     * 根据安装模式修理显示模式
     *
     * @param installationMode 安装模式
     * @param displayMode 显示模式
     * @return 返回真实显示模式
     */
    fun fixDisplayModeByInstallMode(installationMode: Int, displayMode: Int): Int {
        // With installationMode 0, only 7, 6, 1, 2 and 3 are kept and anything else becomes 7; for
        // example (0, 4) gives 7 and (0, 2) gives 2.
        if (installationMode == 0) {
            return if (displayMode != 7 &&
                displayMode != 6 &&
                displayMode != 1 &&
                displayMode != 2 &&
                displayMode != 3
            ) {
                7
            } else {
                displayMode
            }
        }
        // Any other installationMode keeps only 8, 4 and 9 and maps the rest to 8; for example (1,
        // 4) gives 4 and (2, 1) gives 8.
        return if (displayMode != 8 &&
            displayMode != 4 &&
            displayMode != 9
        ) {
            8
        } else {
            displayMode
        }
    }

    /**
     * These cellular and network calls delegate one-to-one to native code, which holds the usage,
     * threshold and remind state; nothing is cached in Kotlin.
     */
    fun getDataTrafficUsage(): Long = IPCMediaPlayerNative.getDataTrafficUsage()

    fun increaseDataTrafficUsage(value: Long) = IPCMediaPlayerNative.increaseDataTrafficUsage(value)

    fun enableCellularRemind(enable: Boolean) = IPCMediaPlayerNative.enableCellularRemind(enable)

    fun allowCellularTrafficUsage() = IPCMediaPlayerNative.allowCellularTrafficUsage()

    fun getCellularRemindThreshold(): Int = IPCMediaPlayerNative.getCellularRemindThreshold()

    fun setRemindState(state: Int) = IPCMediaPlayerNative.setRemindState(state)

    fun getRemindState(): Int = IPCMediaPlayerNative.getRemindState()

    fun isCellularRemindEnable(): Boolean = IPCMediaPlayerNative.isCellularRemindEnable()

    fun updateCellularRemind(event: Int) = IPCMediaPlayerNative.updateCellularRemind(event)

    fun closeCellularRemind() = IPCMediaPlayerNative.closeCellularRemind()

    fun getNetworkType(): Int = IPCMediaPlayerNative.getNetworkType()

    fun setNetworkType(networkType: Int, subType: Int) = IPCMediaPlayerNative.setNetworkType(networkType, subType)

    fun clearCellularTrafficUsage() = IPCMediaPlayerNative.clearCellularTrafficUsage()

    /** The cellular remind state, network type, traffic used and remind threshold in property form. */
    var remindState: Int
        /**
         * Without these JvmName values, the accessors would compile to getRemindState and
         * setRemindState and clash with the functions declared above. Every read and write still
         * goes to native code.
         */
        @JvmName("remindStateValue") get() = getRemindState()
        @JvmName("remindStateUpdate") set(value) {
            setRemindState(value)
        }

    val networkType: Int
        /**
         * Read natively on every access, so consecutive reads can differ.
         */
        @JvmName("networkTypeValue") get() = getNetworkType()

    val dataTrafficUsage: Long
        @JvmName("dataTrafficUsageValue") get() = getDataTrafficUsage()

    val cellularRemindThreshold: Int
        @JvmName("cellularRemindThresholdValue") get() = getCellularRemindThreshold()

    fun setAudioModelPath(path: String) = IPCMediaPlayerNative.setAudioModelPath(path)

    fun setVideoModelPath(path1: String, path2: String) = IPCMediaPlayerNative.setVideoModelPath(path1, path2)

    fun setDeepLearningModel(type: Int) = IPCMediaPlayerNative.setDeepLearningModel(type)

    fun jpegTransToYuv420spnv12(jpeg: String, yuv420: String): Boolean = IPCMediaPlayerNative.jpegTransToYuv420spnv12(jpeg, yuv420)

    fun setAudioAlgorithmVersion(version: Int) = IPCMediaPlayerNative.setAudioAlgorithmVersion(version)

    fun notifyNetworkChange(
        networkState: Boolean,
        ssid: String,
        bssid: String,
        dnsList: List<String>,
        ip: String,
        networkType: Int
    ) = IPCMediaPlayerNative.notifyNetworkChange(networkState, ssid, bssid, dnsList, ip, networkType)

    /**
     * Returns a Long handle produced natively; account and delegate may be null.
     */
    fun getCloudStorageEventDelegate(
        deviceID: String,
        channelId: Int,
        forward: Boolean,
        account: String?,
        delegate: IPCMediaPlayer.IPCCloudStorageEventDelegate?
    ): Long = IPCMediaPlayerNative.getCloudStorageEventDelegate(deviceID, channelId, forward, account, delegate)

    /**
     * Like getCloudStorageEventDelegate, but takes only a non-null delegate and returns a native
     * Long handle.
     */
    fun getDalraNiaEventDelegate(delegate: IPCMediaPlayer.IPCCloudStorageEventDelegate): Long = IPCMediaPlayerNative.getDalraNiaEventDelegate(delegate)

    // Called from native code
    @JvmStatic
    private fun onMediaSaveCallback(operationId: Int,
                                    operationResult: Boolean,
                                    fileNames: Array<String>,
                                    originThumbFile: String,
                                    frameTimes: IntArray?,
                                    mediaSizes: LongArray?) {
        // Native code calls this; @JvmStatic exposes it as a static method on the class, where
        // native code can reach it. The nullable arrays are passed through as they are.
        MethodTrace.enter(73985)
        mediaSaveCallback?.onMediaSaveCallback(operationId,
            operationResult,
            fileNames,
            originThumbFile,
            frameTimes,
            mediaSizes)
        MethodTrace.exit(73985)
    }

    /**
     * Implemented by the app and stored in mediaSaveCallback to receive the arguments that
     * onMediaSaveCallback forwards.
     */
    interface MediaSaveCallback {
        fun onMediaSaveCallback(operationId: Int,
                                operationResult: Boolean,
                                fileNames: Array<String>,
                                originThumbFile: String,
                                frameTimes: IntArray?,
                                mediaSizes: LongArray?)
    }
}

/**
 * 是否开启流量提醒
 */
const val CELL_REMIND_OPEN = 1

/**
 * Initial value of previewBufferDuration.
 */
const val DEFAULT_PREVIEW_BUFFER_DURATION = -1
