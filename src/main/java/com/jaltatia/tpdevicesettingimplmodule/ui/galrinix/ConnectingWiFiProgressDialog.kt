/*
 * Shows a progress dialog while a WiFi connection is made, with a bar and a percentage text that
 * both come from showProgress. Once the view exists, initView starts a slow linear animator from 0
 * to 99. When completeProgress is called, that animator stops, the bar runs to 100, the dialog
 * dismisses and the listener's onComplete fires. Tapping firstText dismisses the dialog and fires
 * onCancel instead. dismiss and onDestroyView both cancel and clear the animator, and binding is
 * null outside the view's lifetime, so every view access uses safe calls.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.galrinix

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import app.track2.TrackProxy
import app.res.StringRes
import tracelog.MethodTrace
import ui.binding2.ProgressItemBinding2
import com.jaltatia.uifoundation.dialog.BaseDialog
import com.jaltatia.util.TPViewUtils

class ConnectingWiFiProgressDialog : BaseDialog(), View.OnClickListener {

    /**
     * Set in createView and cleared in onDestroyView; while it is null, showProgress and the
     * animators only touch null views.
     */
    private var binding: ProgressItemBinding2? = null

    /**
     * Holds the slow 0 to 99 animator from initView until completeProgress, dismiss or
     * onDestroyView clears it; completeProgress only acts while it is non-null.
     */
    private var valueAnimator: ValueAnimator? = null

    /**
     * Stays null until setListener is called, so completion and cancel events before then reach no
     * one.
     */
    private var listener: ProgressListener? = null

    companion object{
        fun newInstance() : ConnectingWiFiProgressDialog{
            MethodTrace.enter(105794)
            val dialog = ConnectingWiFiProgressDialog()
            MethodTrace.exit(105794)
            return dialog
        }
    }

    // Runs the bar up to 100% and reports completion once that animation ends.
    fun completeProgress(){
        MethodTrace.enter(105802)
        // Acts while the slow animator is running or has reached 99; once cancelled or finished
        // here it is cleared, so onComplete is never reported twice.
        valueAnimator?.run {
            // The fraction check covers the case where all 180 seconds have passed and the bar is
            // sitting at 99 with the animator no longer running.
            if (isRunning || animatedFraction == 1f) {
                end()
                valueAnimator = null
                // Starts from the bar's current value, so a bar at 42 animates from 42 to 100 over
                // 1000 ms; it starts from 0 if the view is already gone.
                ObjectAnimator.ofInt(
                    binding?.progressBar,
                    "progress",
                    binding?.progressBar?.progress ?: 0,
                    100
                ).run {
                    duration = 1000
                    addListener(object : AnimatorListenerAdapter(){
                        override fun onAnimationEnd(animation: Animator) {
                            MethodTrace.enter(105795)
                            // When dismiss runs here, valueAnimator is already null, so it only
                            // closes the dialog before onComplete is reported.
                            dismiss()
                            listener?.onComplete()
                            MethodTrace.exit(105795)
                        }
                    })
                    start()
                }
            }
        }
        MethodTrace.exit(105802)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        MethodTrace.enter(105796)
        binding = ProgressItemBinding2.inflate(inflater, container, false)
        MethodTrace.exit(105796)
        return binding?.root
    }

    override fun dismiss() {
        MethodTrace.enter(105800)
        valueAnimator?.run {
            // cancel leaves the bar where it is, whereas end would jump it to 99.
            cancel()
        }
        valueAnimator = null
        super.dismiss()
        MethodTrace.exit(105800)
    }

    fun initView(){
        MethodTrace.enter(105803)
        TPViewUtils.setOnClickListenerTo(this, binding?.firstText)
        // Resets both the text and the bar to 0 before the animator's first frame arrives.
        showProgress(0)

        valueAnimator = ValueAnimator.ofInt(0, 99).apply {
            interpolator = LinearInterpolator()
            // With 99 steps over 180000 ms linear, the bar gains about one percent every 1.8 s; at
            // 90 s the value is 49.
            duration = 180000
            addUpdateListener {
                MethodTrace.enter(105805)
                val value = it?.animatedValue
                // animatedValue is typed as Any, so the Int check guards the call to showProgress.
                if(value is Int){
                    showProgress(value)
                }
                MethodTrace.exit(105805)
            }
        }
        valueAnimator?.start()
        MethodTrace.exit(105803)
    }

    fun showProgress(progress: Int){
        MethodTrace.enter(105804)
        TPViewUtils.setText(binding?.thirdText, getString(StringRes.connectingWifiProgress, progress))
        TPViewUtils.updateProgress(binding?.progressBar, progress)
        MethodTrace.exit(105804)
    }

    override fun onClick(v: View) {

        MethodTrace.enter(105799)
        TrackProxy.instance.onViewClicked(v)
        // firstText is the only view registered in initView, so other clicks are tracked but do
        // nothing else.
        if(v == binding?.firstText){
            dismiss()
            listener?.onCancel()
        }
        MethodTrace.exit(105799)
    }

    override fun onDestroyView() {
        MethodTrace.enter(105798)
        valueAnimator?.cancel()
        valueAnimator = null
        super.onDestroyView()
        // Cleared after super.onDestroyView so that later animator callbacks find no views to
        // update.
        binding = null
        MethodTrace.exit(105798)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        MethodTrace.enter(105809)
        TrackProxy.instance.onFragmentVisibilityChanged(this, hidden)
        super.onHiddenChanged(hidden)
        MethodTrace.exit(105809)
    }

    override fun onPause() {
        MethodTrace.enter(105808)
        TrackProxy.instance.onFragmentHidden(this)
        super.onPause()
        MethodTrace.exit(105808)
    }

    override fun onResume() {
        MethodTrace.enter(105807)
        TrackProxy.instance.onFragmentShown(this)
        super.onResume()
        MethodTrace.exit(105807)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(105797)
        super.onViewCreated(view, savedInstanceState)
        // initView needs binding, which exists only after createView, so it runs here rather than
        // in onCreate.
        initView()
        MethodTrace.exit(105797)
    }

    interface ProgressListener{
        fun onComplete()
        fun onCancel()
    }

    fun setListener(listener: ProgressListener){
        MethodTrace.enter(105801)
        this.listener = listener
        MethodTrace.exit(105801)
    }
}
