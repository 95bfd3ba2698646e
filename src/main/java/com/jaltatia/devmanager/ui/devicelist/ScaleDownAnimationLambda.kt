/*
 * A singleton factory that builds a new ScaleAnimation on each call. The animation collapses a
 * view's height from full to zero over 200 ms and leaves its width unchanged.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import tracelog.MethodTrace

internal object ScaleDownAnimationLambda : () -> ScaleAnimation {
    init {
        MethodTrace.enter(46441)
        MethodTrace.exit(46441)
    }


    override fun invoke(): ScaleAnimation {
        MethodTrace.enter(46439)
        val animation = createAnimation()
        MethodTrace.exit(46439)
        return animation
    }


    /**
     * 高度从1缩放到0的动画
     */
    private fun createAnimation(): ScaleAnimation {
        MethodTrace.enter(46438)
        // X stays at 1.0 while Y goes from 1.0 to 0.0. The pivot at 0,0 relative to the view keeps
        // its top edge fixed, so the bottom rises toward it.
        val scaleAnimation = ScaleAnimation(
            1.0f, 1.0f,
            1.0f, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f
        )
        scaleAnimation.duration = 200L
        MethodTrace.exit(46438)
        return scaleAnimation
    }

}
