/*
 * Shows a capture preview overlay inside a video component and forwards taps on it to the view
 * model. Player status updates pass through updateRecordDuration, which caches the recording
 * length in videoDuration; updateVideoDuration can also set that cache. showPreview reads the
 * cached value for video captures, so a non-zero duration needs one of those calls first. Showing
 * also requests delayed automatic handling from the view model, and a tap cancels that request
 * before hiding the overlay.
 */
package com.jaltatia.videoplayimplmodule.capture

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import res.LayoutIds
import app.playback.TorbeTixPlayerStatus
import app.res.ViewIds
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpalbumexportmodule.ui.TorbeTixCapturePreviewLayout
import com.jaltatia.tplibcomm.bean.CapturePreviewInfo
import com.jaltatia.videoplayimplmodule.base.BaseVideoComponent
import tracelog.MethodTrace
import app.capture.TorbeTixCaptureViewModel as ChannelPlayerRatio

class TorbeTixCaptureComponent(componentGroup: ViewGroup?, val viewModel: ChannelPlayerRatio) : BaseVideoComponent(componentGroup) {

    private var videoDuration = 0

    /**
     * Initialized before the init block runs, because Kotlin runs property initializers and init
     * blocks in declaration order, and the init block reads this view.
     */
    private val previewLayout: TorbeTixCapturePreviewLayout = componentView.findViewById(ViewIds.capturePreviewLayout)

    init {
        MethodTrace.enter(20949)
        previewLayout.also {
            // The params are reassigned rather than only mutated so the view applies the new
            // margin, which is 71 dp in landscape and 50 dp otherwise; the cast throws if the
            // params are not ConstraintLayout ones.
            it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).also { lp ->
                lp.bottomMargin = TPScreenUtils.dp2px(if (isLandscape()) 71 else 50)
            }
        }
        MethodTrace.exit(20949)
    }

    override fun handlePlayerStatus(playerStatus: TorbeTixPlayerStatus): Boolean {
        MethodTrace.enter(20955)
        updateRecordDuration(playerStatus)
        MethodTrace.exit(20955)
        return false
    }

    override fun getLayoutId(): Int {
        return LayoutIds.torbeTixCaptureComponent
    }

    fun hidePreview() {
        MethodTrace.enter(21002)
        if (previewLayout.visibility == View.VISIBLE) {
            previewLayout.visibility = View.GONE
        }
        MethodTrace.exit(21002)
    }

    fun showPreview(
        isVideo: Boolean, indexFileUrl: String,
        previewInfoList: ArrayList<CapturePreviewInfo>
    ) {
        MethodTrace.enter(20992)
        previewLayout.visibility = View.VISIBLE
        // The local copy shadows the field, so a photo posts 0 even when the cache holds, say, 12.
        // The listener captures this local, so a tap posts the same value that was shown.
        val videoDuration = if (isVideo) videoDuration else 0
        previewLayout.showPreviewList(isVideo, videoDuration, previewInfoList)
        // Each call replaces any earlier listener, so a tap posts the arguments of the latest
        // preview.
        previewLayout.setOnClickListener {
            viewModel.postCapturePreview(
                isVideo,
                videoDuration,
                indexFileUrl,
                previewInfoList
            )
            viewModel.cancelAutoHandle()
            hidePreview()
        }
        viewModel.autoHandleSnapshotRecordDelay(isVideo, indexFileUrl, previewInfoList)
        MethodTrace.exit(20992)
    }

    fun updateVideoDuration(duration: Int) {
        MethodTrace.enter(20960)
        videoDuration = duration
        MethodTrace.exit(20960)
    }

    fun setBottomMargin(dp: Int) {
        MethodTrace.enter(20976)
        previewLayout.also {
            // Replaces the orientation default set in init with the given dp value, converted to
            // pixels.
            it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).also { lp ->
                lp.bottomMargin = TPScreenUtils.dp2px(dp)
            }
        }
        MethodTrace.exit(20976)
    }

    // Keeps the latest recording duration while a recording is in progress
    private fun updateRecordDuration(playerStatus: TorbeTixPlayerStatus) {
        MethodTrace.enter(21017)
        // The cache changes only for foreground, non-microphone statuses with recordStatus 1 and
        // shouldShowRecordDuration set; in all other cases it keeps its previous value.
        if (playerStatus.isForeground && !playerStatus.isMicrophone && playerStatus.playerAllStatus.recordStatus == 1) {
            if (playerStatus.shouldShowRecordDuration) {
                videoDuration = playerStatus.playerAllStatus.recordDuration.toInt()
            }
        }
        MethodTrace.exit(21017)
    }

    companion object {
        private val TAG = TorbeTixCaptureComponent::class.java.simpleName
    }
}
