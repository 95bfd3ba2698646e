/*
 * A BaseDialog with a title, a cancel button and a progress bar, all inflated from
 * dialog_with_progress. createView keeps the three views in fields, and updateProgressBar later
 * uses the stored bar. A call made before createView finds progressBar still null and does
 * nothing. Pressing cancel notifies the optional listener and then dismisses the dialog.
 */
package com.jaltatia.uifoundation.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.jaltatia.uifoundation.R
import tracelog.MethodTrace

class ProgressDialog(
    val title: String,
    val listener: OnCancelClickListener? = null
) : BaseDialog() {

    private var titleView: TextView? = null

    private var cancelView: TextView? = null

    private var progressBar: ProgressBar? = null

    init {
        MethodTrace.enter(2540)
        MethodTrace.exit(2540)
    }

    private fun onCancelClicked(view: View) {
        MethodTrace.enter(2542)
        // The listener is called before dismiss(), while the dialog is still in place.
        listener?.onCancelClick()
        dismiss()
        MethodTrace.exit(2542)
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?): View {
        MethodTrace.enter(2543)
        // attachToRoot is false, so the parent only supplies layout params and the caller attaches
        // the returned view.
        val contentView = inflater.inflate(
            R.layout.dialog_with_progress,
            parent, false
        )
        titleView = contentView.findViewById(R.id.dialog_title_tv)
        titleView?.text = title

        cancelView = contentView.findViewById(R.id.dialog_cancel_tv)
        cancelView?.setOnClickListener { onCancelClicked(it) }

        progressBar = contentView.findViewById(R.id.dialog_progress_bar)
        MethodTrace.exit(2543)
        return contentView
    }

    override fun onDestroyView() {
        MethodTrace.enter(2549)
        super.onDestroyView()
        MethodTrace.exit(2549)
    }

    fun updateProgressBar(progress: Int) {
        MethodTrace.enter(2545)
        progressBar?.setProgress(progress)
        MethodTrace.exit(2545)
    }

    interface OnCancelClickListener {
        fun onCancelClick()
    }
}
