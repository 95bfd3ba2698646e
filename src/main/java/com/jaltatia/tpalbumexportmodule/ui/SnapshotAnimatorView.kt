/*
 * Shows a plain view filled with the snapshot background colour that stays GONE until
 * startFadeOut. That call makes it visible and fades its alpha from 1 to 0 over 250 ms, then hides
 * it again. The animator is built once on first use and reused, and detaching from the window
 * cancels it.
 */
package com.jaltatia.tpalbumexportmodule.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import res.Colors
import tracelog.MethodTrace

class SnapshotAnimatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {

    private val snapshotFadeOutAnimator by lazy {
        MethodTrace.enter(32751)
        // Each start animates from 1f, so alpha is reset to fully opaque even though the previous
        // run ended at 0.
        val objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
        objectAnimator.run {
            duration = 250
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    MethodTrace.enter(32731)
                    visibility = VISIBLE
                    MethodTrace.exit(32731)
                }

                // Android also calls onAnimationEnd after cancel, so a detach during the fade
                // still leaves the view GONE.
                override fun onAnimationEnd(animation: Animator) {
                    MethodTrace.enter(32734)
                    visibility = GONE
                    MethodTrace.exit(32734)
                }
            })
        }
        MethodTrace.exit(32751)
        objectAnimator
    }

    init {
        MethodTrace.enter(32773)
        visibility = GONE
        setBackgroundColor(ContextCompat.getColor(context, Colors.snapshotBackground))
        MethodTrace.exit(32773)
    }

    companion object {
        init {
            MethodTrace.enter(32797)
        }

        init {
            MethodTrace.exit(32797)
        }
    }

    fun startFadeOut() {
        MethodTrace.enter(32785)
        snapshotFadeOutAnimator.start()
        MethodTrace.exit(32785)
    }

    override fun onDetachedFromWindow() {
        MethodTrace.enter(32787)
        super.onDetachedFromWindow()
        // Reading the lazy property here creates the animator even if no fade was ever started.
        snapshotFadeOutAnimator.cancel()
        MethodTrace.exit(32787)
    }
}
