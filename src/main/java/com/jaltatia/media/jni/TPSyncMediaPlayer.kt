/*
 * Drives several media streams in lockstep through one native player handle. setSyncRendleHandle
 * fixes the stream list with the main stream first, and passes the native side parallel arrays of
 * data ids, program ids and render handles. Most controls (play, pause, resume, seek, AV sync)
 * then repeat the same native call once per stream's dataId, while the time queries read only the
 * first stream. Until that list is filled, those calls do nothing and the time queries return 0.
 */
package com.jaltatia.media.jni

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.jaltatia.log.TPLog
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.media.VideoDisplayController
import com.jaltatia.media.rendercomponent.TPRenderManager

/**
 * 本地播放源同步播放控制器
 */
class TPSyncMediaPlayer (videoViewChangeListener: TPMediaPlayerV2.OnVideoChangeListener, context: Context,
                         forceSwDecoder: Boolean) : TPMediaPlayerV2(videoViewChangeListener, context, forceSwDecoder) {

    /**
     * Order matters: index 0 is the main stream read by the time queries. setSyncRendleHandle
     * replaces the contents and release empties them.
     */
    var mediaInfos = ArrayList<MediaInfo>()

    init {
        // The superclass constructor has already run here, so this uses the mNativePointer it
        // left.
        initPlaySynchronizerNative(mNativePointer)
    }

    fun setSyncDataSource(mUrl: Long, mFormat: Int, dataID: Int) {
        // A dataID that matches no stream is silently ignored, and mFormat is left unchanged, so
        // this only has effect after setSyncRendleHandle.
        mediaInfos.firstOrNull { it.dataId == dataID } ?: run {
            return
        }
        this.mFormat = mFormat
        setDataSourceNative(mNativePointer, mUrl, true, dataID, true)
    }

    override fun play(mute: Boolean) {

        for (element in mediaInfos) {
            // This overload passes -1 as the render handle, and each stream gets its own call with
            // its dataId.
            playNative(mNativePointer, mute, -1, false, element.dataId)
        }
    }

    override fun playWithCover(isWaterMarker: Boolean, isLandScape: Boolean) {

        for (element in mediaInfos) {
            playNative(mNativePointer, isWaterMarker, -1, isLandScape, element.dataId)
        }
    }

    override fun play(renderHandle: Long) {

        for (element in mediaInfos) {
            playNative(mNativePointer, false, renderHandle, false, element.dataId)
        }
    }

    override fun playWithCover(renderHandle: Long, isLandScape: Boolean) {
        for (element in mediaInfos) {
            playNative(mNativePointer, false, renderHandle, isLandScape, element.dataId)
        }
    }

    override fun resume() {

        for (element in mediaInfos) {
            resumeNative(mNativePointer, element.dataId)
        }
    }

    override fun pause() {

        for (element in mediaInfos) {
            pauseNative(mNativePointer, element.dataId)
        }
    }

    override fun stop() {

        // Unlike the other controls, this is a single native call with a fixed -2 instead of one
        // call per stream.
        stopNative(mNativePointer, -2)
    }

    override fun seek(pts: Long) {

        for (element in mediaInfos) {
            seekNative(mNativePointer, pts, element.dataId)
        }
    }

    override fun getPlayTime(): Long {

        // Only the main stream's time is reported. An empty list gives 0 without a native call.
        var infos = mediaInfos.getOrNull(0)  ?: return 0
        return getPlayTimeNative(mNativePointer, infos.dataId)
    }

    override fun getRelativeTime(): Long {

        var infos = mediaInfos.getOrNull(0)  ?: return 0
        return getRelativeTimeNative(mNativePointer, infos.dataId)

    }

    override fun release() {

        // The base release runs first; the stream list is cleared afterwards.
        super.release()
        mediaInfos.clear()
    }

    /**
     * The main info goes in first so it lands at index 0. The three arrays are mapped from the
     * same list, so index i in each belongs to the same stream, e.g. main dataId 1 and sub dataId
     * 2 give [1, 2].
     */
    fun setSyncRendleHandle(mainMediaInfo: MediaInfo, subMediaInfos: ArrayList<MediaInfo>) {

        mediaInfos.clear()
        mediaInfos.add(mainMediaInfo)
        mediaInfos.addAll(subMediaInfos)
        for (element in mediaInfos) {
            mRenderHandles.add(element.renderHandle)
            mRenderManager.registerProgramChangeListener(element.renderHandle, this)
        }
        setSyncRenderHandleNative(mNativePointer, mediaInfos.map {
            return@map it.dataId
        }.toIntArray(), mediaInfos.map {
            return@map it.programId
        }.toIntArray(), mediaInfos.map {
            return@map it.renderHandle
        }.toLongArray())

    }

    override fun onProgramAdd(view: VideoDisplayController?, renderHandle: Long, renderManager: TPRenderManager?) {

        TPLog.d(TAG, "onProgramAdd, view = $view, renderHandle = $renderHandle")
        // Posted to the main looper because it sets a touch listener and calls the view listener.
        // Views that are not TPTextureGLRenderView are ignored, and no callback fires if no stream
        // owns renderHandle.
        Handler(Looper.getMainLooper()).post {
            (view as? TPTextureGLRenderView)?.let { view ->
                setOnTouchListener(view)
                mediaInfos.find {
                    it.renderHandle == renderHandle
                }?.let { info ->
                    val dataId = info.dataId
                    mVideoViewChangeListener?.onVideoViewAdd(view, this, dataId)
                }
            }
        }

    }

    override fun setAVSyncMode(avSyncMode: Int) {

        // Mode 0 makes no native call at all.
        if (avSyncMode != 0) {
            for (element in mediaInfos) {
                setAVSyncModeNative(mNativePointer, avSyncMode, element.dataId)
            }
        }
    }

    companion object {
        val TAG: String = TPSyncMediaPlayer::class.java.simpleName
    }

}
