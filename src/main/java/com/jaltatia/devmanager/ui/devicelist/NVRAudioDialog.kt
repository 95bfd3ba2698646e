/*
 * A full-width dialog fragment anchored to the bottom of the screen, with a hold-to-talk button.
 * It registers itself as the TouchButton callback: pressing the audio button shows the talking
 * hint and calls onTalkStart, and releasing it shows the ready hint and calls onTalkStop on the
 * AudioListener. updatePlayerStatus enables or disables the button from the channel status. The
 * binding exists only between createView and onDestroyView, so every access uses safe calls and
 * does nothing outside that span.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import app.track2.TrackProxy
import app.binding.ThreeTextButtonBinding
import app.res.ColorRes
import app.motor.DrawableRes
import app.deviceadd.IdRes
import app.resources.ResourceIds
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.uifoundation.button.TouchButton
import com.jaltatia.uifoundation.dialog.BaseDialog
import tracelog.MethodTrace

internal class NVRAudioDialog: BaseDialog(), TouchButton.OnUpdateButtonStatus {

    private var binding: ThreeTextButtonBinding? = null
    private var listener: AudioListener? = null

    /**
     * Makes the ready hint get written once each time status 2 is entered; statuses other than 1
     * and 2 clear the flag. For example, 2,2 writes the hint once, 2,3,2 writes it twice, and
     * 2,1,2 writes it once, since status 1 leaves the flag set.
     */
    private var hintShown = false

    fun updatePlayerStatus(playerAllStatus: IPCAppBaseConstants.PlayerAllStatus) {
        MethodTrace.begin(67264)
        when (playerAllStatus.channelStatus) {
            1 -> {
                binding?.button?.apply {
                    isEnabled = false
                    setImageResource(DrawableRes.drawableMicDisabled)
                }
                binding?.secondText?.text = getString(ResourceIds.talkDisabledHint)
            }
            2 -> {
                binding?.button?.apply {
                    isEnabled = true
                    setImageResource(DrawableRes.drawableMicEnabled)
                }
                if (!hintShown) {
                    hintShown = true
                    binding?.secondText?.text = getString(ResourceIds.talkReadyHint)
                }
            }
            else -> {
                hintShown = false
            }
        }

        MethodTrace.end(67264)
    }

    fun setAudioListener(listener: AudioListener) {
        MethodTrace.begin(67217)
        this.listener = listener
        MethodTrace.end(67217)
    }

    private fun adjustWindow() {
        MethodTrace.begin(67245)
        // Runs from onStart, when the dialog's window exists; with no dialog or window, the safe
        // calls leave everything unchanged.
        val window = dialog?.window
        val params = window?.attributes
        params?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
        }
        window?.apply {
            attributes = params
            decorView.apply {
                // Clears the decor view's padding so the content is not inset within the
                // full-width window.
                this.setPadding(0, 0, 0, 0)
            }
            setBackgroundDrawableResource(ColorRes.colorDialogBackground)
        }
        MethodTrace.end(67245)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        MethodTrace.begin(67214)
        binding = ThreeTextButtonBinding.inflate(inflater, container, false)
        // Removes the dialog's title area; this is done while the content view is being created.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val layout = binding?.root
        MethodTrace.end(67214)
        return layout
    }

    override fun getCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun onDestroyView() {
        MethodTrace.begin(67234)
        super.onDestroyView()
        // Cleared so the fragment keeps no reference to destroyed views; later status updates or
        // button callbacks then do nothing to the UI.
        binding = null
        MethodTrace.end(67234)
    }

    override fun onDismiss(dialog: DialogInterface) {
        MethodTrace.begin(67232)
        super.onDismiss(dialog)
        // The listener is told after base dismissal, including when the dialog is cancelled by a
        // touch outside, which getCanceledOnTouchOutside allows.
        listener?.onDismissed()
        MethodTrace.end(67232)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        MethodTrace.begin(67288)
        TrackProxy.onFragmentVisibilityChanged(this, hidden)
        super.onHiddenChanged(hidden)
        MethodTrace.end(67288)
    }

    override fun onPause() {
        MethodTrace.begin(67286)
        TrackProxy.onFragmentHidden(this)
        super.onPause()
        MethodTrace.end(67286)
    }

    override fun onReleaseButton(button: View) {
        MethodTrace.begin(67267)
        when (button.id) {
            IdRes.audioButton -> {
                binding?.secondText?.text = getString(ResourceIds.talkReadyHint)
                listener?.onTalkStop()
            }
        }
        MethodTrace.end(67267)
    }

    override fun onResume() {
        MethodTrace.begin(67283)
        TrackProxy.onFragmentShown(this)
        super.onResume()
        MethodTrace.end(67283)
    }

    override fun onStart() {
        MethodTrace.begin(67219)
        super.onStart()
        adjustWindow()
        MethodTrace.end(67219)
    }

    override fun onTouchButton(button: View) {
        MethodTrace.begin(67276)
        when (button.id) {
            IdRes.audioButton -> {
                binding?.secondText?.text = getString(ResourceIds.talkingHint)
                listener?.onTalkStart()
            }
        }
        MethodTrace.end(67276)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.begin(67226)
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            button.setCallback(this@NVRAudioDialog)
            // The first text only reports cancel to the listener and does not dismiss the dialog
            // itself.
            firstText.setOnClickListener{ listener?.onCancelClicked() }
        }
        MethodTrace.end(67226)
    }

    /**
     * Callbacks to the owner; the listener is optional, so events that happen before
     * setAudioListener are dropped.
     */
    interface AudioListener {
        fun onTalkStart()
        fun onTalkStop()
        fun onCancelClicked()
        fun onDismissed()
    }

}
