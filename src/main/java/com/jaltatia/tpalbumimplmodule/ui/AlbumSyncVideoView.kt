/*
 * Shows one album item as layered views: a cover thumbnail and a play icon appear first, then a
 * background coroutine reads a preview frame and, back on the main thread, hides the cover and
 * adds a GL render view beneath everything else. setupView must run before the other methods,
 * because it stores the coordinates, frame index and media bridge they all read. A playing video
 * view is put into the inner container by attachVideoView and removed by fadeOutAndRelease.
 * Touches on the preview frame feed a GL touch handler and a gesture detector that drive panning,
 * zooming and a tap that calls the listener's cancel.
 */
package com.jaltatia.tpalbumimplmodule.ui

import android.content.Context
import android.graphics.Point
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import app.album.Cancellable

import app.res.ColorRes
import res.DrawableIds

import app.servicelocator.NativeMediaBridge

import androidx.core.content.ContextCompat

import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.log.TPLog
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.media.common.TPGLTouchHandler
import com.jaltatia.media.jni.TPAVFrame
import com.jaltatia.tpalbumimplmodule.core.AlbumManagerImpl
import com.jaltatia.util.TPViewUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class AlbumSyncVideoView(context: Context, val listener: Cancellable?) : FrameLayout(context) {

    private var container: FrameLayout? = null
    private var videoView: TPTextureGLRenderView? = null
    private var playIcon: ImageView? = null
    private var coverView: ImageView? = null
    private var backgroundView: TPTextureGLRenderView? = null
    private var avFrame: TPAVFrame? = null
    private var frameIndex = 0
    private var syncJob: Job? = null
    private var coord = Point(0, 0)

    /**
     * Defaults to AlbumManagerImpl until setupView replaces it with the caller's bridge.
     */
    private var albumInfo: NativeMediaBridge = AlbumManagerImpl

    private fun createFullParams()
    = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER)

    private fun createWrapParams()
    = FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)

    /**
     * Adds children in the order container, cover, play icon, so a video later put in the
     * container lies under both the cover and the icon.
     */
    fun setupView(coord: Point, frameIndex: Int, albumInfoHolder: NativeMediaBridge, onClickPlayIv: () -> Unit) {
        this.coord = coord
        this.frameIndex = frameIndex
        this.albumInfo = albumInfoHolder

        val container = FrameLayout(context)
        this.container = container
        addView(container, createFullParams())

        coverView = ImageView(context).apply {
            // The thumbnail is looked up from the file path of this grid cell and frame index.
            val coverPath = albumInfoHolder.getCachedThumb(albumInfoHolder.getMultiFilePath(coord.x, coord.y, frameIndex))
            TPImageLoaderUtil.getInstance().loadImg(this@AlbumSyncVideoView.context, coverPath, this, TPImageLoaderOptions())
        }
        addView(coverView, createFullParams())

        playIcon = ImageView(context).apply {
            background = ContextCompat.getDrawable(context, DrawableIds.playButton)
            setOnClickListener { onClickPlayIv.invoke() }
        }
        addView(playIcon, createWrapParams())
        invalidate()

        requestAvFrame()
    }

    // Reads the preview frame off the main thread, then shows it behind the play icon.
    private fun requestAvFrame() {
            // The job is kept so that cancelSyncJob can cancel it.
            syncJob = CoroutineScope(Dispatchers.IO).launch {
            val avFrame = TPAVFrame().apply {
                format = 10
                syncToNative()
            }
            this@AlbumSyncVideoView.avFrame = avFrame
            // A return of 0 means the frame was read; for any other value only a log line follows,
            // though the cover is hidden either way.
            val ret = albumInfo.readFrame(coord.x, coord.y, avFrame, frameIndex, albumInfo.isCloudIndexMedia(coord.x, coord.y))
            // View changes must happen on the main thread, so the result is posted back.
            post {
                TPViewUtils.setVisibility(View.GONE, coverView)
                if (ret != 0) {
                    TPLog.d(tagName, "get avframe from path failed.")
                } else {
                    backgroundView = TPTextureGLRenderView(context).apply {
                        setScaleMode(1, 9f / 16f, 0)
                        setOpaque(false)
                        setOnTouchListener(TouchHandler(context))
                        pushFrame(avFrame)
                        // Index 0 puts the preview under the container, cover and icon.
                        addView(this, 0, createFullParams())
                    }
                }
            }
        }
    }

    fun attachVideoView(view: TPTextureGLRenderView, mode: Int, scaleMode: Int, scaleRatio: Float, renderMode: Int) {
        // Attaching the same view again returns early, so it is not reconfigured or started twice.
        if (this.videoView == view) return
        this.videoView = view
        view.release(container)
        view.setDisplayMode(mode)
        if (albumInfo.isCloudIndexMedia(coord.x, coord.y)) {
            view.setPrivacy(true)
        }
        val rotateType = albumInfo.getRotateType(coord.x, coord.y)
        if (rotateType != 0) {
            view.setRotateType(rotateType)
        }
        // The preview frame is passed as background only if it has already loaded; before that,
        // nothing is set.
        backgroundView?.let {view.setBackgroundView(it)}
        view.setScaleMode(scaleMode, scaleRatio, renderMode)
        view.setVideoBackgroundColor(ContextCompat.getColor(view.context, ColorRes.videoBackground))
        view.start()
        // Goes into the inner container, which sits below the cover and play icon.
        container?.addView(this.videoView)
    }

    fun fadeOutAndRelease() {
        // The view is hidden at once with zero alpha, while the release and clearing of the field
        // wait for a later turn of the main thread.
        TPViewUtils.setAlpha(0f, videoView)
        post {
            videoView?.release(container)
            videoView = null
        }
    }

    fun cancelSyncJob() {
        syncJob?.cancel()
    }

    fun setPlayIconVisible(visible: Boolean) {
        TPViewUtils.setVisibility(if (!visible) View.VISIBLE else View.GONE, playIcon)
    }

    fun setContentVisible(visible: Boolean) {
        // Toggles the preview frame once it exists, otherwise the cover thumbnail.
        TPViewUtils.setVisibility(if (visible) View.VISIBLE else View.GONE, backgroundView ?: coverView)
    }

    private inner class TouchHandler(context: Context) : OnTouchListener {
        private val touchHandler = TPGLTouchHandler(context, GLTouchAdapter())
        private val gestureDetector = GestureDetector(context, GestureListener())
        init {
            // Whether every down event is always sent depends on the bridge's fish-media check for
            // this cell and frame.
            touchHandler.setAlwaysSendActionDown(albumInfo.isFishMedia(coord.x, coord.y, frameIndex))
        }
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Events reach the GL handler and gesture detector only while the listener exists and
            // reports cancelled; otherwise returning false leaves the touch unhandled here.
            return if (listener != null && listener.isCancelled()) {
                touchHandler.onTouchEvent(event)
                gestureDetector.onTouchEvent(event)
                return true
            }else false
        }
    }
    private inner class GestureListener: GestureDetector.SimpleOnGestureListener() {

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // Fires only once a second tap is ruled out, so a double tap zooms without also
            // cancelling.
            listener?.cancel()
            return false
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // Zoom centres on the tap point in the preview view's own coordinates.
            backgroundView?.startZoom(e.x.toInt(), e.y.toInt(), 0)
            return true
        }
    }
    private inner class GLTouchAdapter: TPGLTouchHandler.OnTouchListener {

        /**
         * Single-finger input from the GL handler goes to the preview, and two-finger input moves
         * its viewport.
         */
        override fun onSingleTouch(x: Int, y: Int, action: Int) {
            backgroundView?.handleSingleTouch(x, y, action)
        }

        override fun onDoubleTouch(action: Int, x1: Int, y1: Int, x2: Int, y2: Int) {
            backgroundView?.moveViewport(action, x1, y1, x2, y2)
        }
    }

    companion object {
        /**
         * Log tag used when a frame read fails.
         */
        private val tagName = AlbumSyncVideoView::class.java.simpleName
    }
}
