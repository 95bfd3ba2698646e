/*
 * Links a view's visibility to an animator's lifecycle. A target of 0 (View.VISIBLE) is applied
 * when the animation starts, and 8 (View.GONE) is applied when it ends. Any other value leaves the
 * view unchanged.
 */
package com.jaltatia.devicedetailexportmodule.fragment

import android.animation.Animator
import android.view.View
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class VisibilityAnimatorListener(private val visibility: Int, private val view: View) : Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) {
        MethodTrace.enter(27334)
        MethodTrace.exit(27334)
    }

    override fun onAnimationEnd(animation: Animator) {
        MethodTrace.enter(27331)
        // Hiding waits for the end so that the view stays visible for the whole animation.
        if (visibility == 8) {
            TPViewUtils.setVisibility(8, view)
        }
        MethodTrace.exit(27331)
    }

    override fun onAnimationRepeat(animation: Animator) {
        MethodTrace.enter(27336)
        MethodTrace.exit(27336)
    }

    override fun onAnimationStart(animation: Animator) {
        MethodTrace.enter(27328)
        // Showing happens at the start so that the animation runs on a visible view.
        if (visibility == 0) {
            TPViewUtils.setVisibility(0, view)
        }
        MethodTrace.exit(27328)
    }
}
