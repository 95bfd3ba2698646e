/*
 * A singleton factory that builds a new ScaleAnimation on each call, mirroring
 * ScaleDownAnimationLambda. The animation grows a view's height from zero to full over 200 ms and
 * leaves its width unchanged.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import tracelog.MethodTrace

internal object ScaleUpAnimationLambda : () -> ScaleAnimation {
    init {
        MethodTrace.enter(46429)
        MethodTrace.exit(46429)
    }

    override fun invoke(): ScaleAnimation {
        MethodTrace.enter(46428)
        val animation = createAnimation()
        MethodTrace.exit(46428)
        return animation
    }

    private fun createAnimation(): ScaleAnimation {
        MethodTrace.enter(46425)
        // The pivot at relative 0,0 keeps the top edge fixed, so the view unfolds downward from it
        // while X stays at 1.0.
        val scaleAnimation = ScaleAnimation(
            1.0f, 1.0f,
            0.0f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f
        )
        scaleAnimation.duration = 200L
        MethodTrace.exit(46425)
        return scaleAnimation
    }

}
