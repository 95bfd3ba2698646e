/*
 * Runs one main channel and a list of sub channels of the same device as a single synchronized
 * session, where each channel draws to its own render handle. Every start method creates new
 * render handles and calls the native start. When it succeeds, or straight away for stitching, it
 * moves the program change listener from the old handles to the new ones and rebuilds
 * subMediaPlayInfos. Callbacks and new render views are routed by render handle: the main handle
 * goes to the inherited listeners, sub handles go to subVideoViewChangeListener. Control calls act
 * on the main channel first, then on each sub. While stitchChannels is non-empty, quality and
 * record calls go to the stitched channels instead.
 */
package com.jaltatia.tplibcomm.player

import android.content.Context
import com.jaltatia.log.TPLog
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.media.VideoDisplayController
import com.jaltatia.media.rendercomponent.TPRenderManager
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants.PlayerAllStatus

/**
 * The constructor arguments go unchanged to IPCMediaPlayer; subVideoViewChangeListener is the only
 * extra state, and it receives events for sub render handles only.
 */
class IPCSyncMediaPlayer(
    context: Context,
    deviceID: String,
    channelID: Int,
    isSoundOn: Boolean = true,
    listType: Int = 0,
    renderHandle: Long? = null,
    val subVideoViewChangeListener: OnSubVideoChangeListener? = null
) : IPCMediaPlayer(context, deviceID, channelID, isSoundOn, listType, renderHandle) {

    /**
     * Callbacks for sub channels, keyed by channel id rather than render handle; the main channel
     * uses the inherited listeners.
     */
    interface OnSubVideoChangeListener {
        fun onSubVideoViewAdd(videoView: TPTextureGLRenderView, player: IPCMediaPlayer, channelId: Int)
        fun onSubVideoStatusNoStream(status: PlayerAllStatus, channelId: Int)
    }

    /**
     * Holds one entry per sub channel (channel id, optional delegate pointer, render handle), kept
     * in the order the sub channels were given. Sync starts replace it entirely; stitch starts
     * append to it.
     */
    private val subMediaPlayInfos = ArrayList<SubSourcePlayInfo>()

    //记录正在拼接的通道
    private val stitchChannels = ArrayList<Int>()

    private fun getSubRenderHandles(): List<Long> {
        return subMediaPlayInfos.map { it.renderHandle }
    }

    /**
     * Pushes the main status and then each sub status to videoComponentListener, each under its
     * own render handle, so every pane is refreshed together.
     */
    private fun updateAllChannelStatus() {
        videoComponentListener?.updateStatus(getPlayerStatus(), renderHandle)
        subMediaPlayInfos.forEach {
            videoComponentListener?.updateStatus(getPlayerStatus(it.channelId, it.renderHandle), it.renderHandle)
        }
    }

    /**
     * 根据renderHandle，获取通道channel，未找到时返回INVALID_CHANNEL_ID
     */
    fun getChannelIdByRenderHandle(viewIndex: Long): Int {
        // The main handle is checked first and maps to channelID. Any other handle is looked up
        // among the subs. For example, an unknown handle 99 gives INVALID_CHANNEL_ID
        // (Int.MIN_VALUE).
        return if (renderHandle != viewIndex) {
            subMediaPlayInfos.firstOrNull { it.renderHandle == viewIndex }?.channelId ?: INVALID_CHANNEL_ID
        } else {
            channelID
        }
    }

    fun getRenderHandleByChannelId(channelId: Int): Long {
        return if (channelID != channelId) {
            // Returns 0L when no sub has this channel id; a channel id equal to the main channelID
            // always resolves to the main handle.
            subMediaPlayInfos.firstOrNull { it.channelId == channelId }?.renderHandle ?: 0L
        } else {
            renderHandle
        }
    }

    /**
     * Returns null when the handle belongs neither to the main channel nor to any sub. Sub
     * statuses are read from native directly, with both play-time flags false.
     */
    fun getPlayerStatusByRendleHandle(renderHandle: Long): PlayerAllStatus? {
        if (renderHandle != this.renderHandle) {
            // Despite its name, channelId holds the matching SubSourcePlayInfo entry, not an id.
            val channelId = subMediaPlayInfos.firstOrNull { it.renderHandle == renderHandle }

            if (channelId != null) {
                return getPlayerStatusNative(
                    nativePointer,
                    deviceID,
                    channelId.channelId,
                    renderHandle,
                    isGetImmediatePlayTime = false,
                    isResetPlayTimeCalcState = false
                )
            }
        } else {
            return getPlayerStatus()
        }

        return null
    }

    /**
     * True only when channelId belongs to a sub entry and that sub's status has channelStatus 4
     * and channelFinishReason 42. It is false for unknown ids and for the main channel unless it
     * is also a sub.
     */
    fun isSubMediaNoStream(channelId: Int): Boolean {
        val subMediaPlayStatus = subMediaPlayInfos.firstOrNull { it.channelId == channelId }

        return if (subMediaPlayStatus != null) {
            val playerStatus = getPlayerStatusByRendleHandle(subMediaPlayStatus.renderHandle)
            playerStatus != null && playerStatus.channelStatus == 4 && playerStatus.channelFinishReason == 42
        } else {
            false
        }
    }

    override fun onGetContext(index: Long): Context? {
        // Gives the context only for the main handle or a known sub handle; any other handle gets
        // null.
        return if (index != renderHandle && !getSubRenderHandles().contains(index)) null else context
    }

    /**
     * A main-handle view goes to videoViewChangeListener and videoComponentListener. A sub-handle
     * view goes to subVideoViewChangeListener with its channel id and to videoComponentListener
     * with its handle. Views for other handles reach neither.
     */
    override fun onProgramAdd(videoView: VideoDisplayController?, index: Long, renderManager: TPRenderManager) {
        TPLog.d(TAG, "onProgramAdd!! render($index)")

        // Views that are not TPTextureGLRenderView return here, so the final subVideoViewListener
        // step is also skipped for them.
        val renderView = videoView as? TPTextureGLRenderView ?: return
        renderView.setOnTouchListener(OnTouchListener(context))

        if (index == renderHandle) {
            videoViewChangeListener?.onVideoViewAdd(renderView, this)
            videoComponentListener?.onVideoViewAdd(renderView, this, index)
        } else if (getSubRenderHandles().contains(index)) {
            subVideoViewChangeListener?.onSubVideoViewAdd(renderView, this, getChannelIdByRenderHandle(index))
            videoComponentListener?.onVideoViewAdd(renderView, this, index)
        }

        (renderManager.getVideoView(index, true) as? TPTextureGLRenderView)?.let {
            subVideoViewListener?.onSubVideoViewAdd(it, this, index)
        }
    }

    /**
     * Main-handle callbacks go to the inherited handler. Known sub handles are handled here and
     * never reach super. Callbacks for unknown non-zero handles are dropped. A 0L handle with
     * isForceUpdate set is turned into a forced update under the main handle.
     */
    override fun handleMediaPlayerCallback(error: Int, renderHandle: Long, playerAllStatus: PlayerAllStatus, isForceUpdate: Boolean) {
        if (renderHandle == this.renderHandle) {
            super.handleMediaPlayerCallback(error, renderHandle, playerAllStatus, isForceUpdate)
        } else if (renderHandle != 0L) {
            subMediaPlayInfos.firstOrNull { it.renderHandle == renderHandle }?.also { info ->
                if (playerAllStatus.channelStatus == 4 && playerAllStatus.channelFinishReason == 42) {
                    subVideoViewChangeListener?.onSubVideoStatusNoStream(playerAllStatus, info.channelId)
                }

                videoComponentListener?.updateStatus(playerAllStatus, renderHandle, isForceUpdate)
            }
        } else if (isForceUpdate) {
            videoComponentListener?.updateStatus(playerAllStatus, this.renderHandle, true)
        }
    }

    /**
     * Pauses the main channel first, then each sub with its own render handle; playResume and
     * setVolume use the same order.
     */
    override fun playPause() {
        playPause(nativePointer, deviceID, channelID, renderHandle)
        subMediaPlayInfos.forEach {
            playPause(nativePointer, deviceID, it.channelId, it.renderHandle)
        }
    }

    override fun playResume() {
        playResume(nativePointer, deviceID, channelID, renderHandle)
        subMediaPlayInfos.forEach {
            playResume(nativePointer, deviceID, it.channelId, it.renderHandle)
        }
    }

    override fun playStop() {
        // Goes through the data-id path with -1 and the main render handle; no per-sub call is
        // made here.
        playStopByDataId(nativePointer, -1, renderHandle)
    }

    override fun setVolume(volume: Float) {
        setVolumeNative(nativePointer, deviceID, channelID, renderHandle, volume)
        subMediaPlayInfos.forEach {
            setVolumeNative(nativePointer, deviceID, it.channelId, it.renderHandle, volume)
        }
    }

    override fun changeQuality(quality: Int) {
        // In stitch mode each stitched channel is sent with the main render handle, and super and
        // the subs are skipped. Otherwise super handles the main channel and each sub is set
        // separately.
        if (stitchChannels.isNotEmpty()) {
            stitchChannels.forEach {
                changeQualityNative(nativePointer, deviceID, it, renderHandle, quality)
            }
            return
        }

        super.changeQuality(quality)
        subMediaPlayInfos.forEach {
            changeQualityNative(nativePointer, deviceID, it.channelId, it.renderHandle, quality)
        }
    }

    override fun snapShot(timeStamp: Long, type: Int): Int {
        // The value returned is the one from the last call made: the last sub's result, or the
        // main result when there are no subs.
        var result = snapShotNative(nativePointer, deviceID, channelID, renderHandle, type, timeStamp)
        subMediaPlayInfos.forEach {
            result = snapShotNative(nativePointer, deviceID, it.channelId, it.renderHandle, type, timeStamp)
        }
        return result
    }

    override fun startRecord(timeStamp: Long): Int {
        return doRecord(true, timeStamp)
    }

    override fun stopRecord(timeStamp: Long): Int {
        return doRecord(false, timeStamp)
    }

    /**
     * 开始本地录像或停止本地录像
     *
     * @param action true表示本地录像，false表示停止本地录像
     */
    fun doRecord(action: Boolean, timeStamp: Long): Int {
        // The result follows the same rule as snapShot. With stitchChannels [1,2,5], the result
        // comes from channel 5, recorded under the main handle. Without stitching and with subs
        // [2,3], it comes from channel 3.
        var result = 0
        if (stitchChannels.isNotEmpty()) {
            stitchChannels.forEach {
                result = recordNative(nativePointer, deviceID, it, renderHandle, timeStamp, action)
            }
        } else {
            result = recordNative(nativePointer, deviceID, channelID, renderHandle, timeStamp, action)
            subMediaPlayInfos.forEach {
                result = recordNative(nativePointer, deviceID, it.channelId, it.renderHandle, timeStamp, action)
            }
        }

        return result
    }

    /**
     * 开始同步回放
     */
    fun startPlaybackSync(messageId: Long, subChannelIds: IntArray, playTime: Long, playSpeed: Long = 0L) {
        // When the cellular reminder fires, the current handles only get a status refresh and
        // nothing is started.
        if (checkCellularRemind()) {
            updateAllChannelStatus()
            return
        }

        // Handles are created before the native call. If the call fails, they are left unused, and
        // renderHandle and subMediaPlayInfos stay as they were.
        val renderHandleId = TPRenderManager.createRenderHandle()
        val subRenderIds = LongArray(subChannelIds.size) { TPRenderManager.createRenderHandle() }
        // The main channel is appended last in both arrays so that index i pairs a channel with
        // its handle. For example, subChannelIds [2,3] and channelID 1 give channels [2,3,1] and
        // handles [s0,s1,m].
        val result = startPlaybackSyncNative(
            nativePointer, deviceID, subChannelIds + channelID, listType,
            subRenderIds + renderHandleId, messageId, playSpeed, playTime
        )
        if (result == 0) {
            // The listener is removed from the old handle before renderHandle is reassigned; after
            // reassignment the old handle can no longer be reached for removal.
            TPRenderManager.getInstance().removeProgramChangeListener(renderHandle, this)
            renderHandle = renderHandleId
            TPRenderManager.getInstance().registerProgramChangeListener(renderHandle, this)

            // Old sub handles are unregistered before the clear, because their handles are lost
            // once the list is emptied.
            subMediaPlayInfos.forEach { TPRenderManager.getInstance().removeProgramChangeListener(it.renderHandle, this) }
            subMediaPlayInfos.clear()
            subChannelIds.forEachIndexed { index, it ->
                subMediaPlayInfos += SubSourcePlayInfo(it, null, subRenderIds[index])
            }
            subMediaPlayInfos.forEach { TPRenderManager.getInstance().registerProgramChangeListener(it.renderHandle, this) }

            updateAllChannelStatus()
        }
    }

    /**
     * 停止同步回放
     */
    fun stopPlaybackSyncPlay(eventDelegation: Int? = null) {
        // Uses the same layout as the start calls, subs first and main last, so channel ids and
        // render handles line up by index.
        val channelIds = subMediaPlayInfos.map { it.channelId } + channelID
        val subRenderIds = getSubRenderHandles() + renderHandle
        stopPlaybackSyncNative(nativePointer, deviceID, channelIds.toIntArray(), listType, subRenderIds.toLongArray(), eventDelegation ?: 0)
    }

    /**
     * 开始同步预览
     */
    fun startPreviewSync(subChannelIds: IntArray, messageId: Long, qualities: IntArray, playVideo: Boolean = true) {
        // Follows the same cellular check, handle creation and listener swap as startPlaybackSync.
        // qualities goes to native as given.
        if (checkCellularRemind()) {
            updateAllChannelStatus()
            return
        }

        val renderHandleId = TPRenderManager.createRenderHandle()
        val subRenderIds = LongArray(subChannelIds.size) { TPRenderManager.createRenderHandle() }
        val result = startPreviewSyncNative(
            nativePointer, deviceID,
            subChannelIds + channelID,
            listType, subRenderIds + renderHandleId, qualities, messageId, playVideo
        )
        if (result == 0) {
            TPRenderManager.getInstance().removeProgramChangeListener(renderHandle, this)
            renderHandle = renderHandleId
            TPRenderManager.getInstance().registerProgramChangeListener(renderHandle, this)

            subMediaPlayInfos.forEach { TPRenderManager.getInstance().removeProgramChangeListener(it.renderHandle, this) }
            subMediaPlayInfos.clear()
            subChannelIds.forEachIndexed { index, it ->
                subMediaPlayInfos += SubSourcePlayInfo(it, null, subRenderIds[index])
            }
            subMediaPlayInfos.forEach {
                TPRenderManager.getInstance().registerProgramChangeListener(it.renderHandle, this)
            }

            updateAllChannelStatus()
        }
    }

    /**
     * 停止同步预览，会调用原有的停止预览方法
     */
    fun stopPreviewSync(eventDelegation: Int? = null) {
        // The main channel is stopped through the inherited stopPreview. Each sub is then
        // unregistered and stopped under its own handle. subMediaPlayInfos is not cleared here.
        stopPreview(eventDelegation)

        subMediaPlayInfos.forEach {
            TPRenderManager.getInstance().removeProgramChangeListener(it.renderHandle, this)
            stopPreview(nativePointer, deviceID, it.channelId, listType, it.renderHandle, eventDelegation ?: 0)
        }
    }

    /**
     * 启动同步云存储链路
     *
     */
    fun startCloudStorageSyncPlay(
        messageId: Long,
        subSourceInfos: ArrayList<SubSourceInfo>,
        startTs: Long, playMode: Int, playSpeed: Int,
        frontMute: Boolean, audioVolume: Int, isAudio: Boolean = true, quality: Boolean,
        mediaAuth: Int = 1
    ) {
        // With no sub sources this falls back to the single-channel cloud storage play and leaves
        // the sub state untouched.
        if (subSourceInfos.isEmpty()) {
            startCloudStoragePlay(messageId, startTs, playMode, playSpeed, frontMute, audioVolume, isAudio, quality, mediaAuth)
            return
        }

        // Unlike the other sync starts, only videoViewChangeListener gets the main status here;
        // subs are not refreshed.
        if (checkCellularRemind()) {
            val playerStatus = getPlayerStatus()
            videoViewChangeListener?.updateStatus(playerStatus)
            return
        }

        val renderHandleId = TPRenderManager.createRenderHandle()
        val channelIds = subSourceInfos.map { it.channelId }.toIntArray()
        // Each source's eventDelegatePointer is passed to native and also kept in its
        // SubSourcePlayInfo entry.
        val programPointers = subSourceInfos.map { it.eventDelegatePointer }.toLongArray()
        val subRenderIds = LongArray(subSourceInfos.size) { TPRenderManager.createRenderHandle() }

        // Here the main channel and handle are passed as separate arguments instead of being
        // appended to the sub arrays.
        val result = startCloudStorageSyncPlay(
            nativePointer,
            messageId, programPointers,
            deviceID, channelID, channelIds, renderHandleId, subRenderIds, startTs, playMode, playSpeed, frontMute, audioVolume, isAudio, quality, mediaAuth
        )

        if (result == 0) {
            TPRenderManager.getInstance().removeProgramChangeListener(renderHandle, this)
            renderHandle = renderHandleId
            TPRenderManager.getInstance().registerProgramChangeListener(renderHandle, this)

            subMediaPlayInfos.forEach { TPRenderManager.getInstance().removeProgramChangeListener(it.renderHandle, this) }
            subMediaPlayInfos.clear()
            subSourceInfos.forEachIndexed { index, it ->
                subMediaPlayInfos += SubSourcePlayInfo(it.channelId, it.eventDelegatePointer, subRenderIds[index])
            }
            subMediaPlayInfos.forEach {
                TPRenderManager.getInstance().registerProgramChangeListener(it.renderHandle, this)
            }

            videoViewChangeListener?.updateStatus(getPlayerStatus())
        }
    }

    /**
     * Listeners are removed before the native stop, but subMediaPlayInfos is kept, so the old sub
     * handles can still be looked up afterwards.
     */
    fun stopCloudStorageSyncPlay(cancelSnapshot: Boolean = true) {
        TPRenderManager.getInstance().removeProgramChangeListener(renderHandle, this)
        getSubRenderHandles().forEach {
            TPRenderManager.getInstance().removeProgramChangeListener(it, this)
        }
        stopCloudStorageSyncPlay(nativePointer, cancelSnapshot)
    }

    /**
     * 多路异源拼接使用.同步预览
     * @param stitchInfo            拼接源参数
     * @param playSpeed             预览速度
     * @param playVideo             是否播放音频
     * @param tuyaDeviceTimeOutMs   图传设备预览超时时间。单位ms。
     */
    fun startSyncPreviewStitch(
        stitchInfo: Array<StitchSourceParam>,
        playSpeed: Int, playVideo: Boolean, tuyaDeviceTimeOutMs: Long
    ) {
        // An empty array returns before any handle is created or any state is changed.
        if (stitchInfo.isEmpty()) {
            return
        }
        // Each param gets a new handle written into it, and that handle is registered. The first
        // param becomes the main channel; the rest are appended as subs. For example, A(main 1,
        // channels [1,2]) and B(main 5, channels [5,6]) give main 1, sub 5 and stitchChannels
        // [1,2,5,6].
        stitchInfo.forEachIndexed { index, param ->
            param.renderHandle = TPRenderManager.createRenderHandle()
            TPRenderManager.getInstance().registerProgramChangeListener(param.renderHandle, this)
            if (index == 0) {
                channelID = param.mainChannelID
                TPRenderManager.getInstance().removeProgramChangeListener(renderHandle, this)
                renderHandle = param.renderHandle
            } else {
                subMediaPlayInfos.add(SubSourcePlayInfo(param.mainChannelID, renderHandle = param.renderHandle))
            }
            stitchChannels.addAll(param.channels)
        }

        // The state above is already changed before this call, and its return value is not
        // checked.
        startSyncPreviewWithStitchNative(
            nativePointer,
            deviceID,
            listType,
            stitchInfo,
            playSpeed,
            playVideo,
            tuyaDeviceTimeOutMs
        )
    }

    /**
     * 多路异源拼接使用.同步回放
     * @param stitchInfo            拼接源参数
     * @param playTime              预览开始时间
     * @param playSpeed             预览速度
     * @param playVideo             是否播放音频
     * @param tuyaDeviceTimeOutMs   图传设备预览超时时间。单位ms。
     */
    fun startSyncPlaybackStitch(
        stitchInfo: Array<StitchSourceParam>,
        playTime: Long, playEndTime: Long, playVideo: Boolean,
        playSpeed: Int, eventType: Int, isMuteAudio: Boolean, tuyaDeviceTimeOutMs: Long
    ) {
        if (stitchInfo.isEmpty()) {
            return
        }
        // Uses the same handle assignment and main/sub split as startSyncPreviewStitch.
        stitchInfo.forEachIndexed { index, param ->
            param.renderHandle = TPRenderManager.createRenderHandle()
            TPRenderManager.getInstance().registerProgramChangeListener(param.renderHandle, this)
            if (index == 0) {
                channelID = param.mainChannelID
                TPRenderManager.getInstance().removeProgramChangeListener(renderHandle, this)
                renderHandle = param.renderHandle
            } else {
                subMediaPlayInfos.add(
                    SubSourcePlayInfo(
                        param.mainChannelID,
                        renderHandle = param.renderHandle
                    )
                )
            }
            stitchChannels.addAll(param.channels)
        }

        // As with the stitched preview, the state is changed before this call and its result is
        // ignored.
        startSyncPlaybackWithStitchNative(
            nativePointer,
            deviceID,
            listType,
            stitchInfo,
            playTime,
            playEndTime,
            playVideo,
            playSpeed,
            eventType,
            isMuteAudio,
            tuyaDeviceTimeOutMs
        )
    }

    /**
     * 多路异源拼接使用。停止同步拼接
     */
    fun stopStitchSyncPlay(eventDelegation: Int? = null) {
        //移除renderHandle
        TPRenderManager.getInstance().removeProgramChangeListener(renderHandle, this)
        // The main and sub listeners are removed and both lists are cleared, whatever
        // eventDelegation is, so later quality and record calls leave stitch mode.
        subMediaPlayInfos.forEach {
            TPRenderManager.getInstance().removeProgramChangeListener(it.renderHandle, this)
        }
        subMediaPlayInfos.clear()
        stitchChannels.clear()

        // A null eventDelegation is sent as 0; any other value is passed on as given.
        if (eventDelegation == null) {//停止全部同步播放
            stopStitchSyncPlayNative(nativePointer, 0)
        } else {//停单路同步播放
            stopStitchSyncPlayNative(nativePointer, eventDelegation)
        }
    }

    /**
     * 更新拼接小窗在拼接画面的位置
     * @param index         拼接小窗在拼接画面中展示的窗格序号
     * @param mapMode       待配置的拼接映射模式
     */
    fun updateStitchMap(index: Int, mapMode: Int) {
        // Uses the current main channelID and renderHandle, which the stitch starts set from the
        // first StitchSourceParam.
        updateStitchMapNative(
            nativePointer,
            deviceID,
            channelID,
            listType,
            renderHandle,
            index,
            mapMode
        )
    }

    companion object {
        val TAG: String = IPCSyncMediaPlayer::class.java.simpleName

        /**
         * INVALID_CHANNEL_ID is returned by getChannelIdByRenderHandle when a handle matches
         * nothing.
         */
        const val INVALID_CHANNEL_ID = Int.MIN_VALUE
    }
}
