/*
 * Shows a dialog with a progress bar and a cancel button, and reports lifecycle changes to
 * ClickTracker. createView keeps references to both views, setProgress writes to the bar, and a
 * cancel tap notifies the optional listener before dismissing the dialog.
 */
package com.jaltatia.tplibcomm.ui.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.jaltatia.uifoundation.dialog.BaseDialog
import app.deviceadd.IdRes
import res.LayoutIds
import tracker.ClickTracker

class ShareVideoProgressDialog(private val cancelListener: OnCancelListener? = null) :
    BaseDialog() {

    private var cancelButton: TextView? = null
    private var progressBar: ProgressBar? = null
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {

        val contentView = inflater.inflate(LayoutIds.dialog_share_video_progress, container, false)
        cancelButton = contentView.findViewById(IdRes.share_video_progress_cancel_tv)
        cancelButton?.setOnClickListener { v: View -> onCancelClick(v) }

        progressBar = contentView.findViewById(IdRes.share_video_progress_bar)

        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        ClickTracker.onFragmentHiddenChanged(this, hidden)
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        ClickTracker.onFragmentPause(this)
        super.onPause()
    }

    override fun onResume() {
        ClickTracker.onFragmentResume(this)
        super.onResume()
    }

    /**
     * Has no effect until createView has set progressBar, so progress sent before the view exists
     * is lost.
     */
    fun setProgress(progress: Int) {
        progressBar?.progress = progress
    }

    interface OnCancelListener {
        fun onCancel()
    }

    /**
     * The listener is notified before dismissal; with no listener the tap only dismisses the
     * dialog.
     */
    private fun onCancelClick(v: View) {
        cancelListener?.onCancel()
        dismiss()
    }
}
