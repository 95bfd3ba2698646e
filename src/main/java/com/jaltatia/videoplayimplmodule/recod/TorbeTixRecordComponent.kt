/*
 * Shows recording and microphone indicators over a player cell. onReady styles both duration texts
 * and may hide the whole view at start. Each status passed to handlePlayerStatus goes to
 * updateRecordInfo. When microphone mode is off, it drives the recording layout. When it is on, it
 * drives the audio layout, with its volume bar and call duration. Each update ends by reading both
 * layouts' visibility back from the views, which decides whether the audio duration text and
 * microphone icon are shown.
 */
package com.jaltatia.videoplayimplmodule.recod

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.jaltatia.constant.TimeConstants
import com.jaltatia.log.TPLog
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import com.jaltatia.videoplayimplmodule.base.BaseVideoComponent

import androidx.core.content.ContextCompat

import app.resid.ColorIds
import res.DimenIds
import res.LayoutIds
import app.playback.TorbeTixPlayerStatus
import app.res.ViewIds

/**
 * When hideWhenEmpty is true, onReady sets the whole component view to GONE; updateRecordInfo only
 * changes visibility of the inner views.
 */
class TorbeTixRecordComponent(container: ViewGroup?, private val hideWhenEmpty: Boolean) :
    BaseVideoComponent(container) {

    companion object {
        private val TAG = TorbeTixRecordComponent::class.java.simpleName
    }

    private val audioInfoLayout = getComponentView().findViewById<LinearLayout>(ViewIds.audioInfoLayout)
    private val microphoneIcon: ImageView = getComponentView().findViewById(ViewIds.microphoneIcon)
    private val audioDurationText: TextView = getComponentView().findViewById(ViewIds.audioDurationText)
    private val volumeProgress: ProgressBar = getComponentView().findViewById(ViewIds.volumeProgress)
    private val recordInfoLayout = getComponentView().findViewById<LinearLayout>(ViewIds.recordInfoLayout)
    private val recordDurationText: TextView = getComponentView().findViewById(ViewIds.recordDurationText)

    override fun onReady() {
        val componentView = getComponentView()
        val shadowDx =
            componentView.resources.getDimension(DimenIds.textShadowDx)
        val shadowDy =
            componentView.resources.getDimension(DimenIds.textShadowDy)
        // Both duration texts get the same shadow: radius 2, offsets from the shadow dimension
        // resources, color from textShadow.
        recordDurationText.setShadowLayer(
            2.0f,
            shadowDx,
            shadowDy,
            ContextCompat.getColor(componentView.context, ColorIds.textShadow)
        )
        audioDurationText.setShadowLayer(
            2.0f,
            componentView.resources.getDimension(DimenIds.textShadowDx),
            componentView.resources.getDimension(DimenIds.textShadowDy),
            ContextCompat.getColor(componentView.context, ColorIds.textShadow)
        )
        if (hideWhenEmpty) {
            componentView.visibility = View.GONE
        }
    }

    /**
     * Returns false for every status, after updating the indicators.
     */
    override fun handlePlayerStatus(playerStatus: TorbeTixPlayerStatus): Boolean {
        updateRecordInfo(playerStatus)
        return false
    }

    override fun getLayoutId(): Int {
        return LayoutIds.torbeTixRecord
    }

    // 显示录制信息内容
    private fun updateRecordInfo(playerStatus: TorbeTixPlayerStatus) {

        // Indicators apply only to a foreground, occupied cell; any other status takes the branch
        // that hides both layouts.
        if (playerStatus.isForeground && playerStatus.isOccupied) {
            if (!playerStatus.isMicrophone) {
                // 显示录制信息内容
                val isRecording = playerStatus.playerAllStatus.recordStatus == 1
                // Only recordStatus 1 shows the recording layout; every other value hides it.
                recordInfoLayout.visibility = if (isRecording) View.VISIBLE else View.GONE
                // The duration text is rewritten only when recording and the status asks for it;
                // otherwise it keeps its previous text.
                if (isRecording && playerStatus.shouldShowRecordDuration) {
                    recordDurationText.text = TPTimeUtils.formatTimeToString(
                        playerStatus.playerAllStatus.recordDuration, TimeConstants.TimeFormat.FORMAT_SHOW_HOUR
                    )
                }
            } else {
                // Without microphone support in the config, the audio layout is hidden whatever
                // the channel status.
                if (playerStatus.torbeTixConfig.isSupportMicrophone) {
                    when (playerStatus.playerAllStatus.channelStatus) {
                        // Loading state: the layout is shown with an empty bar and blank text, so
                        // the final check below hides the text and icon.
                        1 -> {
                            TPLog.d(TAG, "microphone is loading")
                            audioInfoLayout.visibility = View.VISIBLE
                            volumeProgress.progress = 0
                            audioDurationText.text = ""
                        }

                        // Playing state: the bar takes recordVolume. A negative voiceCallDuration,
                        // e.g. -1, gives "", which hides the text and icon below.
                        2 -> {
                            TPLog.d(
                                TAG,
                                "microphone is playing, the volume = " + playerStatus.playerAllStatus.recordVolume
                            )
                            audioInfoLayout.visibility = View.VISIBLE
                            volumeProgress.progress = playerStatus.playerAllStatus.recordVolume
                            audioDurationText.text =
                                if (playerStatus.voiceCallDuration >= 0) TPTimeUtils.formatTimeToString(
                                    playerStatus.voiceCallDuration,
                                    TimeConstants.TimeFormat.FORMAT_SHOW_HOUR
                                ) else ""
                        }

                        else -> {
                            TPLog.d(TAG, "microphone is not running")
                            audioInfoLayout.visibility = View.GONE
                        }
                    }
                } else {
                    audioInfoLayout.visibility = View.GONE
                }
            }
            // In microphone mode recordInfoLayout is not touched, so this reads whatever
            // visibility the last non-microphone update left.
            val isVisibleOfRecord = recordInfoLayout.visibility == View.VISIBLE
            val isVisibleOfAudio = audioInfoLayout.visibility == View.VISIBLE
            // Text and icon show only when the audio layout is visible with non-empty text and one
            // of these holds: recording is hidden, the view is landscape, or single-window mode is
            // on. For example, portrait multi-window with recording visible hides both.
            TPViewUtils.setVisibility(
                if ((isVisibleOfAudio && !TextUtils.isEmpty(audioDurationText.text)) &&
                    (!isVisibleOfRecord || isLandscape() || playerStatus.isSingleWindowMode)
                ) View.VISIBLE else View.GONE, audioDurationText, microphoneIcon
            )
        } else {
            // Only the two layouts are hidden here; the audio text and icon keep their last
            // visibility.
            TPViewUtils.setVisibility(View.GONE, recordInfoLayout, audioInfoLayout)
        }
    }

}
