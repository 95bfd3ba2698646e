/*
 * A frame layout that inflates its own text layout, shows one line of text, and hides itself 2000
 * ms later. Each show method cancels any pending hide before posting a new one, so repeated calls
 * restart the timer instead of stacking hides. hideToast hides both the text and the whole view.
 */
package com.jaltatia.tplibcomm.ui.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import resid.StringIds
import app.ui.binding.ScaledFrameBinding
import tracelog.MethodTrace

class MotorToast : FrameLayout {
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0) {
        MethodTrace.enter(80623)
        MethodTrace.exit(80623)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        MethodTrace.enter(80600)
        binding = ScaledFrameBinding.inflate(LayoutInflater.from(context), this, true)
        handler = Handler(Looper.getMainLooper())
        MethodTrace.exit(80600)
    }

    /**
     * Both fields are assigned in the three-argument constructor, which the two-argument one
     * delegates to, so every instance has them. The handler uses the main looper, so the delayed
     * hide runs on the UI thread.
     */
    private val handler: Handler
    private val binding: ScaledFrameBinding


    fun showDefaultTips() {
        MethodTrace.enter(80616)
        handler.removeCallbacks(hideRunnable)
        this.visibility = View.VISIBLE
        binding.titleText.visibility = View.VISIBLE
        binding.titleText.setText(context.getString(StringIds.motor_norecover_tips))
        handler.postDelayed(hideRunnable, 2000)
        MethodTrace.exit(80616)
    }

    fun showTips(successTips: Boolean) {
        MethodTrace.enter(80612)
        handler.removeCallbacks(hideRunnable)
        this.visibility = View.VISIBLE
        binding.titleText.visibility = View.VISIBLE
        // true selects the success text and false the failure text.
        binding.titleText.setText(context.getString(if (successTips) StringIds.motor_result_success else StringIds.motor_result_fail))
        handler.postDelayed(hideRunnable, 2000)
        MethodTrace.exit(80612)
    }

    private fun hideToast() {
        MethodTrace.enter(80621)
        handler.removeCallbacks(hideRunnable)
        binding.titleText.visibility = View.GONE
        this.visibility = View.GONE
        MethodTrace.exit(80621)
    }

    private val hideRunnable: Runnable =
        Runnable { hideToast() }
}
