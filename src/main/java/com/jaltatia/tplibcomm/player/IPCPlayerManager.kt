package com.jaltatia.tplibcomm.player

import com.jaltatia.phone.network.TPNetworkUtils
import com.jaltatia.tplibcomm.bean.ServiceUrlInfo
import tracelog.MethodTrace

/**
 * IPC Player Manager
 *
 */
object IPCPlayerManager {
    const val DISPLAY_MODE_KEY = "DisplayMode"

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
     * -1 is the default; it is passed on unchanged.
     */
    var previewBufferDuration = DEFAULT_PREVIEW_BUFFER_DURATION

    /**
     * Loads c++_shared before IPCMediaPlayer because the player library links against it. Every
     * external function in this object needs both libraries loaded first.
     */
    init {
        MethodTrace.v(73996)
        System.loadLibrary("c++_shared")
        System.loadLibrary("IPCMediaPlayer")
        MethodTrace.y(73996)
    }

    private external fun initIPCMeidaUriProviderNative(appDataPath: String): Int

    /**
     *
     * Name: [initIPCMediaUriProvider]
     * Description:初始化添加uriprovider
     */
    fun initIPCMediaUriProvider(appDataPath: String) {
        MethodTrace.v(73973)
        initIPCMeidaUriProviderNative(appDataPath)
        MethodTrace.y(73973)
    }

    /**
     * 设置quic新版本传输标识
     */
    fun setUseNewQuic(useNewQuic: Boolean) {
        MethodTrace.v(73974)
        setUseNewQuicNative(useNewQuic)
        MethodTrace.y(73974)
    }

    private external fun setUseNewQuicNative(useNewQuic: Boolean)

    private external fun initServerInfoNative(
        token: String,
        serviceUrlInfo: ServiceUrlInfo
    ): Int

    /**
     * 初始化服务器信息
     */
    fun initServerInfo(token: String, serviceUrlInfo: ServiceUrlInfo) {
        MethodTrace.v(73970)
        initServerInfoNative(token, serviceUrlInfo)
        MethodTrace.y(73970)
    }

    private external fun initClientInfoNative(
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
    ): Int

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
        MethodTrace.v(73966)
        // Collects every local IP address at call time, so a later network change is not reflected
        // here. notifyNetworkChange reports such changes.
        val localIPList = TPNetworkUtils.getAllIPAddress()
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
        MethodTrace.y(73966)
    }

    private external fun setRelay2PreviewPreSendOpenNative(open: Boolean)
    fun setRelay2PreviewPreSendOpen(open: Boolean) {
        MethodTrace.v(73977)
        setRelay2PreviewPreSendOpenNative(open)
        MethodTrace.y(73977)
    }

    private external fun getSnapShotUriNative(
        deviceID: String,
        channleId: Int,
        width: Int
    ): String

    /**
     * 根据逻辑通道号获取snapShot uri(provider相关)处理
     */
    fun getSnapShotUri(deviceID: String, channelId: Int, width: Int): String {
        MethodTrace.v(73951)
        val result = getSnapShotUriNative(deviceID, channelId, width)
        MethodTrace.y(73951)
        return result
    }

    private external fun getDeviceCoverNative(deviceID: String, channelId: Int): String

    /**
     * 获取设备封面uri（provider相关）处理
     */
    fun getDeviceCover(deviceID: String, region: Int): String {
        MethodTrace.v(73939)
        val result = getDeviceCoverNative(deviceID, region)
        MethodTrace.y(73939)
        return result
    }

    private external fun getDeviceStitchCoverNative(
        deviceID: String,
        channelIDs: IntArray
    ): String

    /**
     * 获取拼接通道封面(provider相关)处理
     */
    fun getDeviceStitchCover(deviceID: String, channelIDs: IntArray): String {
        MethodTrace.v(73944)
        val result = getDeviceStitchCoverNative(deviceID, channelIDs)
        MethodTrace.y(73944)
        return result
    }

    private external fun getRawDeviceCoverNative(deviceID: String, region: Int): String

    fun getRawDeviceCover(deviceID: String, region: Int): String {
        MethodTrace.v(73947)
        val result = getRawDeviceCoverNative(deviceID, region)
        MethodTrace.y(73947)
        return result
    }


    private external fun getPresetUrlNative(
        deviceID: String,
        channelId: Int,
        presetId: Int
    ): String

    /**
     * 根据预置点id获取预置点缩略图(provider相关)处理
     */
    fun getPresetUrl(deviceID: String, channelId: Int, presetId: Int): String {
        MethodTrace.v(73949)
        val result = getPresetUrlNative(deviceID, channelId, presetId)
        MethodTrace.y(73949)
        return result
    }

    private external fun getPanoramaUrlNative(
        deviceID: String,
        channelId: Int,
        isUniversel: Boolean
    ): String

    /**
     * 根据逻辑通道号获取全景封面(provider相关)处理
     */
    fun getPanoramaUrl(deviceID: String, channelId: Int, isUniversel: Boolean): String {
        MethodTrace.v(73956)
        val result = getPanoramaUrlNative(deviceID, channelId, isUniversel)
        MethodTrace.y(73956)
        return result
    }

    /**
     * The key is the plain concatenation of the parts, with no separator. For example, device
     * "A1", channel 2 and user "u" give "A12uDisplayMode". Different inputs can therefore produce
     * the same key, as with "A1"+12 and "A11"+2.
     */
    fun getDisplayModeKey(deviceID: String, channelId: Int, userName: String): String {
        MethodTrace.v(73934)
        // The literal must match DISPLAY_MODE_KEY.
        val result = deviceID + channelId + userName + "DisplayMode"
        MethodTrace.y(73934)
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
        return if (displayMode != 8 &&
            displayMode != 4 &&
            displayMode != 9
        ) {
            8
        } else {
            displayMode
        }
    }

    external fun getDataTrafficUsage(): Long

    external fun increaseDataTrafficUsage(value: Long)

    external fun enableCellularRemind(enable: Boolean)

    external fun allowCellularTrafficUsage()

    external fun getCellularRemindThreshold(): Int

    external fun setRemindState(state: Int)

    external fun getRemindState(): Int

    external fun isCellularRemindEnable(): Boolean

    external fun updateCellularRemind(event: Int)

    external fun closeCellularRemind()

    external fun getNetworkType(): Int

    external fun setNetworkType(networkType: Int, subType: Int)

    external fun clearCellularTrafficUsage()

    external fun setAudioModelPath(path: String)

    external fun setVideoModelPath(path1: String, path2: String)

    external fun setDeepLearningModel(type: Int)

    external fun jpegTransToYuv420spnv12(jpeg: String, yuv420: String): Boolean

    external fun setAudioAlgorithmVersion(version: Int)

    external fun notifyNetworkChange(
        networkState: Boolean,
        ssid: String,
        bssid: String,
        dnsList: List<String>,
        ip: String,
        networkType: Int
    )

    external fun getCloudStorageEventDelegate(
        deviceID: String,
        channelId: Int,
        forward: Boolean,
        account: String?,
        delegate: IPCMediaPlayer.IPCCloudStorageEventDelegate?
    ): Long

    external fun getDalraNiaEventDelegate(delegate: IPCMediaPlayer.IPCCloudStorageEventDelegate): Long

    // Called from native code
    @JvmStatic
    private fun onMediaSaveCallback(operationId: Int,
                                    operationResult: Boolean,
                                    fileNames: Array<String>,
                                    originThumbFile: String,
                                    frameTimes: IntArray?,
                                    mediaSizes: LongArray?) {
        MethodTrace.v(73985)
        mediaSaveCallback?.onMediaSaveCallback(operationId,
            operationResult,
            fileNames,
            originThumbFile,
            frameTimes,
            mediaSizes)
        MethodTrace.y(73985)
    }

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
 * -1 is the default preview buffer duration; it is kept in previewBufferDuration until a caller
 * sets another value.
 */
const val DEFAULT_PREVIEW_BUFFER_DURATION = -1
