/*
 * Shows an upload progress dialog whose cancel button forwards to a listener set through
 * setCancelInterface. Views are not cached: setupListeners, onClick and setProgress each look
 * their view up by id from the current root. Before the view exists or after it is destroyed,
 * setProgress does nothing, while requireView throws. Lifecycle changes are reported to
 * ClickTracker before the superclass handles them.
 */
package com.jaltatia.tplibcomm.ui.dialog

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.jaltatia.uifoundation.dialog.BaseDialog
import app.deviceadd.IdRes
import res.LayoutIds
import tracker.ClickTracker

class UploadMusicProgressDialog : BaseDialog(), View.OnClickListener {

    private var cancelInterface: CancelInterface? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(LayoutIds.dialog_upload_music_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupListeners()
    }

    private fun setupListeners() {
        requireView().findViewById<TextView>(IdRes.upload_music_progress_cancel_tv).setOnClickListener(this)
    }

    /**
     * The tapped view is matched against a fresh lookup of the cancel button. A cancel tap only
     * notifies the listener and does not dismiss, so the listener has to close the dialog itself.
     */
    override fun onClick(v: View?) {
        ClickTracker.onViewClick(v!!)
        if (v == view?.findViewById<TextView>(IdRes.upload_music_progress_cancel_tv)) {
            cancelInterface?.onCancel()
        }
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

    fun setCancelInterface(cancelInterface: CancelInterface) {
        this.cancelInterface = cancelInterface
    }

    fun setProgress(progress: Int) {
        // API 24 and later animate to the new value, while older versions jump straight to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view?.findViewById<ProgressBar>(IdRes.upload_music_progress_bar)
                ?.setProgress(
                    progress,
                    true
                )
        } else {
            view?.findViewById<ProgressBar>(IdRes.upload_music_progress_bar)?.progress = progress
        }
    }

    interface CancelInterface {
        fun onCancel()
    }

    companion object {
        fun createInstance(): UploadMusicProgressDialog {

            return UploadMusicProgressDialog()
        }
    }

}
