/*
 * A bottom-sheet dialog that shows sensor calibration progress and passes confirm and cancel taps
 * to a CalibCallback. createView builds the view at 0 progress, and onStart lays out the window as
 * a full-width bottom panel and only then sets windowReady. updateProgress and showCalibFailed
 * touch the views only while windowReady is set and the fragment is added, so calls made before
 * onStart are dropped. Every dismissal is reported through DismissCallback.
 */
package com.jaltatia.tplibcomm.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import app.track2.TrackProxy
import app.resources5.ExtraResourceIds
import res.LayoutIds
import app.resources5.ResourceIds
import resid.StringIds
import com.jaltatia.uifoundation.button.ProgressButton
import com.jaltatia.uifoundation.dialog.BaseDialog
import com.jaltatia.util.TPViewUtils
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class GunBallDeviceCalibDialog : BaseDialog(), View.OnClickListener {

    private var confirmText: TextView? = null
    private var cancelText: TextView? = null
    private var progressText: TextView? = null
    private var progressButton: ProgressButton? = null
    private var dismissCallback: DismissCallback? = null
    private var calibCallback: CalibCallback? = null
    /**
     * False until setupWindow first runs in onStart; nothing sets it back to false.
     */
    private var windowReady = false

    /**
     * The value is formatted into the progress string and given to the button as a float; e.g. 45
     * shows the string with 45 and moves the button to 45.0. Calls made too early are lost, not
     * queued.
     */
    fun updateProgress(progress: Int) {
        MethodTrace.enter(76754);
        if (windowReady && isAdded) {
            TPViewUtils.setText(progressText, String.format(getString(StringIds.sensor_calibrate_progress), progress))
            progressButton?.setProgress(progress.toFloat(), false)
        }
        MethodTrace.exit(76754);
    }

    /** A failed calibration: its error shown in place of the progress. */
    fun showCalibFailed(errorCode: Int) {
        // The error message replaces the progress text; the button keeps its last progress.
        if (windowReady && isAdded) TPViewUtils.setText(progressText, TPNetworkContext.getErrorMessage(errorCode))
    }

    /**
     * Runs on every onStart, and each step tolerates a missing dialog or window. Padding is
     * cleared so the panel meets the screen edges, and the transparent background lets the
     * layout's own shape show.
     */
    private fun setupWindow() {
        MethodTrace.enter(76749);
        val window = dialog?.window
        val wlp = window?.attributes
        wlp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        wlp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.decorView?.setPadding(0, 0, 0, 0)
        wlp?.gravity = Gravity.BOTTOM
        window?.setWindowAnimations(ExtraResourceIds.dialog_bottom_anim)
        if (window != null) {
            wlp?.let {
                window.attributes = it
            }
        }
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        windowReady = true
        MethodTrace.exit(76749);
    }

    fun setDismissCallback(listener: DismissCallback) {
        MethodTrace.enter(76735);
        this.dismissCallback = listener
        MethodTrace.exit(76735);
    }

    /**
     * Null clears the callback, after which both buttons do nothing.
     */
    fun setCalibCallback(calibCallback: CalibCallback?) {
        this.calibCallback = calibCallback
    }

    /**
     * The progress text and button both start at 0 here, before any updateProgress call can reach
     * them.
     */
    override fun createView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): View {
        MethodTrace.enter(76732);
        val view = layoutInflater.inflate(LayoutIds.dialog_gun_ball_calib, viewGroup, false)
        confirmText = view.findViewById(ResourceIds.calib_confirm_tv)
        confirmText?.setOnClickListener(this)
        progressText = view.findViewById(ResourceIds.calib_progress_tv)
        TPViewUtils.setText(progressText, String.format(getString(StringIds.sensor_calibrate_progress), 0))
        progressButton = view.findViewById(ResourceIds.calib_progress_btn)
        progressButton?.setProgress(0.0f, true)
        cancelText = view.findViewById(ResourceIds.calib_cancel_tv)
        cancelText?.setOnClickListener(this)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        MethodTrace.exit(76732);
        return view
    }

    /**
     * Always true, so a tap outside the panel cancels it, which leads to onDismiss and the
     * DismissCallback.
     */
    override fun getCanceledOnTouchOutside(): Boolean {
        return true
    }

    /**
     * Neither button closes the dialog here; closing after confirm or cancel is left to the
     * CalibCallback.
     */
    override fun onClick(view: View) {
        MethodTrace.enter(76760);
        TrackProxy.onViewClicked(view)
        if (view.id == ResourceIds.calib_confirm_tv) {
            calibCallback?.onConfirm()
        } else if (view.id == ResourceIds.calib_cancel_tv) {
            calibCallback?.onCancel()
        }
        MethodTrace.exit(76760);
    }

    /**
     * super runs first so the fragment's own dismissal completes before the callback, which fires
     * for outside touch, back and dismiss() alike.
     */
    override fun onDismiss(dialogInterface: DialogInterface) {
        MethodTrace.enter(76768);
        super.onDismiss(dialogInterface)
        dismissCallback?.onDismissed()
        MethodTrace.exit(76768);
    }

    override fun onHiddenChanged(hidden: Boolean) {
        MethodTrace.enter(76776);
        TrackProxy.onFragmentVisibilityChanged(this, hidden)
        super.onHiddenChanged(hidden)
        MethodTrace.exit(76776);
    }

    override fun onPause() {
        MethodTrace.enter(76773);
        TrackProxy.onFragmentHidden(this)
        super.onPause()
        MethodTrace.exit(76773);
    }

    override fun onResume() {
        MethodTrace.enter(76771);
        TrackProxy.onFragmentShown(this)
        super.onResume()
        MethodTrace.exit(76771);
    }

    /**
     * setupWindow must follow super.onStart, where the dialog and its window are in place.
     */
    override fun onStart() {
        MethodTrace.enter(76736);
        super.onStart()
        setupWindow()
        MethodTrace.exit(76736);
    }

    interface CalibCallback {
        fun onCancel()
        fun onConfirm()
    }

    /**
     * A fun interface, so callers can pass a lambda.
     */
    fun interface DismissCallback {
        fun onDismissed()
    }
}
