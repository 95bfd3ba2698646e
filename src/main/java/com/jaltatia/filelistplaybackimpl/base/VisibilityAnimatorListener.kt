/*
 * Applies a target visibility to a view at the edges of an animation. VISIBLE is set as the
 * animation starts, so the view is shown while it animates. GONE is set only when it ends, so a
 * hide animation stays on screen until it finishes.
 */
package com.jaltatia.filelistplaybackimpl.base

import android.animation.Animator
import android.view.View
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

/**
 * Any other visibility value, such as INVISIBLE, leaves the view untouched by both callbacks.
 */
internal class VisibilityAnimatorListener(private val visibility: Int, private val view: View) :
    Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
        MethodTrace.begin(14258)
        MethodTrace.end(14258)
    }

    override fun onAnimationEnd(animation: Animator) {
        MethodTrace.begin(14255)
        if (visibility == View.GONE) {
            TPViewUtils.setVisibility(View.GONE, view)
        }
        MethodTrace.end(14255)
    }

    override fun onAnimationCancel(animation: Animator) {
        MethodTrace.begin(14256)
        MethodTrace.end(14256)
    }

    override fun onAnimationStart(animation: Animator) {
        MethodTrace.begin(14252)
        if (visibility == View.VISIBLE) {
            TPViewUtils.setVisibility(View.VISIBLE, view)
        }
        MethodTrace.end(14252)
    }

}
