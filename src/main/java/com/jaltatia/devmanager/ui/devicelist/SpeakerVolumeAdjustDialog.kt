/*
 * A bottom-anchored dialog where the user picks a speaker volume on a seek bar and reports it on
 * confirm. The caller sets the start value with setCurrentVolume and a listener before showing it.
 * createView formats the label from that value, onResume moves the seek bar to it, and each touch
 * updates both the label and currentVolume. Confirm passes currentVolume to the listener, and
 * cancel dismisses the dialog.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import app.track2.TrackProxy
import com.jaltatia.uifoundation.dialog.BaseDialog
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar
import com.jaltatia.util.TPViewUtils
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import app.res.StringRes
import tracelog.MethodTrace
import app.resources5.ExtraResourceIds

class SpeakerVolumeAdjustDialog : BaseDialog(), View.OnClickListener {
    private var confirmText: TextView? = null
    private var cancelText: TextView? = null
    private var volumeSeekBar: VolumeSeekBar? = null
    private var progressText: TextView? = null
    private var listener: VolumeChangeListener? = null
    /**
     * Holds the start value before the view exists and the latest touched value afterwards;
     * confirm reports it.
     */
    private var currentVolume = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        MethodTrace.begin(75534)
        val root = inflater.inflate(LayoutRes.dialog_seekbar_alarm_volume, container, false)
        confirmText = root.findViewById(IdRes.dialog_confirm)
        cancelText = root.findViewById(IdRes.dialog_cancel)
        TPViewUtils.setOnClickListenerTo(this, confirmText, cancelText)
        progressText = root.findViewById(IdRes.volume_progress)
        // Formats the label with currentVolume as its argument, so the start value shows before
        // any touch.
        progressText?.apply {
            text = String.format(getString(StringRes.speaker_volume_progress), currentVolume)
        }
        volumeSeekBar = root.findViewById(IdRes.volume_seekbar)
        // Only touch progress changes the label and the stored value; onTouchFinish does nothing.
        volumeSeekBar?.setResponseOnTouch(object : VolumeSeekBar.ResponseOnTouch {
            override fun onTouchResponse(progress: Int) {
                MethodTrace.begin(75511)
                progressText?.text = String.format(getString(StringRes.speaker_volume_progress), progress)
                currentVolume = progress
                MethodTrace.end(75511)
            }

            override fun onTouchFinish(progress: Int) {}
        })
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        MethodTrace.end(75534)
        return root
    }

    override fun onStart() {
        MethodTrace.begin(75536)
        super.onStart()
        // Runs after super.onStart, once the dialog window exists. It sets full width, content
        // height, bottom gravity, no decor padding, a bottom animation and a transparent
        // background.
        configureWindow()
        MethodTrace.end(75536)
    }

    override fun onResume() {
        MethodTrace.begin(75540)
        TrackProxy.onFragmentShown(this)
        super.onResume()
        // setProgress is posted to the seek bar's queue, so it runs after the current layout work
        // instead of inside onResume.
        volumeSeekBar?.post {
            syncSeekBar()
        }
        MethodTrace.end(75540)
    }

    override fun onClick(v: View) {
        MethodTrace.begin(75569)
        TrackProxy.onViewClicked(v)
        v.apply {
            when (id) {
                // Confirm reports currentVolume and leaves the dialog open; only cancel dismisses
                // it here.
                IdRes.dialog_confirm -> listener?.onVolumeConfirmed(currentVolume)
                IdRes.dialog_cancel -> {
                    dismiss()
                }
            }
        }
        MethodTrace.end(75569)
    }

    override fun onPause() {
        MethodTrace.begin(75574)
        TrackProxy.onFragmentHidden(this)
        super.onPause()
        MethodTrace.end(75574)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        MethodTrace.begin(75577)
        TrackProxy.onFragmentVisibilityChanged(this, hidden)
        super.onHiddenChanged(hidden)
        MethodTrace.end(75577)
    }

    private fun syncSeekBar() {
        MethodTrace.begin(75572)
        volumeSeekBar?.setProgress(currentVolume)
        MethodTrace.end(75572)
    }

    private fun configureWindow() {
        MethodTrace.begin(75560)
        val window: Window? = dialog?.window
        val params: WindowManager.LayoutParams? = window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.decorView?.setPadding(0, 0, 0, 0)
        params?.gravity = Gravity.BOTTOM
        window?.setWindowAnimations(ExtraResourceIds.dialog_bottom_animation)
        window?.attributes = params
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        MethodTrace.end(75560)
    }

    fun setListener(listener: VolumeChangeListener?) {
        this.listener = listener
    }

    /**
     * Calling this before the view is created sets the initial label. After that, the value
     * changes what confirm reports and what onResume syncs, but not the label text.
     */
    fun setCurrentVolume(currentVolume: Int) {
        this.currentVolume = currentVolume
    }

    interface VolumeChangeListener {
        fun onVolumeConfirmed(volume: Int)
    }
}
