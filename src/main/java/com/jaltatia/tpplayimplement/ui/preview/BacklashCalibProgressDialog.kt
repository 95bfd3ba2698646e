/*
 * A dialog that shows calibration progress in a loading-footer layout, with its primary text
 * acting as a cancel control. createView inflates the binding, and onViewCreated then calls
 * initView, which wires the click listener and resets progress to 0. setProgress updates the bar
 * until onDestroyView clears the binding. Clicking the primary text dismisses the dialog and
 * notifies the CancelListener. The lifecycle overrides report visibility changes to TrackProxy.
 */
package com.jaltatia.tpplayimplement.ui.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import app.track2.TrackProxy
import app.ui.binding3.LoadingFooterBinding
import com.jaltatia.uifoundation.dialog.BaseDialog
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class BacklashCalibProgressDialog : BaseDialog(), OnClickListener {
    /**
     * Null before createView and after onDestroyView, so every access goes through a safe call.
     */
    private var binding: LoadingFooterBinding? = null
    /**
     * Optional; when it is unset, a cancel click only dismisses the dialog.
     */
    private var listener: CancelListener? = null

    interface CancelListener {
        fun onCancel()
    }

    fun setListener(listener: CancelListener) {
        MethodTrace.begin(78968)
        this.listener = listener
        MethodTrace.end(78968)
    }

    fun setProgress(progress: Int) {
        MethodTrace.begin(78972)
        // Does nothing while no view exists, so progress sent before creation or after destruction
        // is dropped.
        binding?.loadingBar?.let {
            TPViewUtils.updateProgress(it, progress)
        }
        MethodTrace.end(78972)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        MethodTrace.begin(78958)
        binding = LoadingFooterBinding.inflate(inflater, container, false)
        MethodTrace.end(78958)
        return binding?.rootLayout
    }

    fun initView() {
        MethodTrace.begin(78970)
        TPViewUtils.setOnClickListenerTo(this, binding?.primaryText)
        setProgress(0)
        MethodTrace.end(78970)
    }

    override fun onClick(v: View?) {
        MethodTrace.begin(78966)
        v?.let { TrackProxy.onViewClicked(it) }
        // Every click is tracked, but only the primary text cancels.
        if (v == binding?.primaryText) {
            // The dialog is dismissed before the listener runs, so the listener sees it already
            // closing.
            dismiss()
            listener?.onCancel()
        }
        MethodTrace.end(78966)
    }

    override fun onDestroyView() {
        MethodTrace.begin(78963)
        super.onDestroyView()
        // Dropping the binding here releases the view references and turns later setProgress calls
        // into no-ops.
        binding = null
        MethodTrace.end(78963)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        MethodTrace.begin(78977)
        TrackProxy.onFragmentVisibilityChanged(this, hidden)
        super.onHiddenChanged(hidden)
        MethodTrace.end(78977)
    }

    override fun onPause() {
        MethodTrace.begin(78976)
        TrackProxy.onFragmentHidden(this)
        super.onPause()
        MethodTrace.end(78976)
    }

    override fun onResume() {
        MethodTrace.begin(78974)
        TrackProxy.onFragmentShown(this)
        super.onResume()
        MethodTrace.end(78974)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.begin(78960)
        super.onViewCreated(view, savedInstanceState)
        // Runs after the binding exists, because createView comes before onViewCreated.
        initView()
        MethodTrace.end(78960)
    }
}
