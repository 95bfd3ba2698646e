/*
 * Builds view animations for fades, slides in and out from screen edges, a full-turn rotation and
 * scaling, and starts them on views with optional callbacks. The getters come in overload chains:
 * shorter forms fill in 300 ms or a null listener and delegate to the fullest form. The
 * resource-backed getters load an XML animation, swap in a fixed interpolator and optionally
 * override its duration. The start methods pick a getter, attach a one-off listener that forwards
 * to the caller's lambdas and run it with View.startAnimation, while the height resize drives a
 * ValueAnimator that rewrites layout params each frame through setHeight. The object keeps no
 * mutable state, every getter call creates a fresh animation instance, and each of its own methods
 * pairs MethodTrace enter and exit calls with one id, repeating the exit before each early return.
 */
package com.jaltatia.uifoundation.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import com.jaltatia.uifoundation.R
import tracelog.MethodTrace

object TPAnimationUtils {

    const val VISIBLE_ALPHA = 1.0f
    /**
     * Length in ms that the edge slides and the height resize pass explicitly; the short alpha,
     * rotate and scale overloads write the same 300 as a literal, so changing this constant leaves
     * them at 300.
     */
    const val DEFAULT_ANIMATION_DURATION = 300L

    /**
     * Fullest alpha overload, which every other alpha, show and hide getter reaches. from and to
     * are alpha levels, where 0 is transparent and 1 opaque, and the listener is attached only
     * when non-null, so a null leaves the animation without one.
     */
    @JvmStatic
    fun getAlphaAnimation(from: Float, to: Float, duration: Long, listener: AnimationListener?): AlphaAnimation {
        MethodTrace.enter(260)
        val alphaAnimation = AlphaAnimation(from, to)
        alphaAnimation.setDuration(duration)
        listener?.apply {
            alphaAnimation.setAnimationListener(this)
        }
        MethodTrace.exit(260)
        return alphaAnimation
    }

    @JvmStatic
    fun getAlphaAnimation(from: Float, to: Float, duration: Long): AlphaAnimation {
        MethodTrace.enter(262)
        val alphaAnimation = getAlphaAnimation(from, to, duration, null)
        MethodTrace.exit(262)
        return alphaAnimation
    }

    /**
     * Fills in 300 ms and keeps the caller's listener; the two-argument form below fills in both
     * defaults.
     */
    @JvmStatic
    fun getAlphaAnimation(from: Float, to: Float, listener: AnimationListener?): AlphaAnimation {
        MethodTrace.enter(263)
        val alphaAnimation = getAlphaAnimation(from, to, 300L, listener)
        MethodTrace.exit(263)
        return alphaAnimation
    }

    @JvmStatic
    fun getAlphaAnimation(from: Float, to: Float): AlphaAnimation {
        MethodTrace.enter(268)
        val alphaAnimation = getAlphaAnimation(from, to, 300L, null)
        MethodTrace.exit(268)
        return alphaAnimation
    }

    /**
     * The duration overloads of the four top and bottom slide getters share one rule: a positive
     * duration replaces the one from the XML resource, while 0 or a negative value keeps the
     * resource's own length, e.g. getInFromBottomAnimation(context, 0) runs for whatever
     * view_bottom_in declares.
     */
    @JvmStatic
    fun getInFromBottomAnimation(context: Context, duration: Long): Animation {
        MethodTrace.enter(206)
        val animation = getInFromBottomAnimation(context)
        if (duration > 0) {
            animation.setDuration(duration)
        }
        MethodTrace.exit(206)
        return animation
    }

    /**
     * Loads view_bottom_in and replaces any interpolator it declares with an accelerating one. The
     * start time is stamped from the animation clock at creation, so the animation counts from
     * this call unless the caller resets it, as View.startAnimation does by moving the start to
     * the first frame.
     */
    @JvmStatic
    fun getInFromBottomAnimation(context: Context): Animation {
        MethodTrace.enter(202)
        val animation = AnimationUtils.loadAnimation(context, R.anim.view_bottom_in)
        animation.setInterpolator(AccelerateInterpolator())
        animation.setStartTime(AnimationUtils.currentAnimationTimeMillis())
        MethodTrace.exit(202)
        return animation
    }

    @JvmStatic
    fun getInFromTopAnimation(context: Context, duration: Long): Animation {
        MethodTrace.enter(227)
        val animation = getInFromTopAnimation(context)
        if (duration > 0) {
            animation.setDuration(duration)
        }
        MethodTrace.exit(227)
        return animation
    }

    @JvmStatic
    fun getInFromTopAnimation(context: Context): Animation {
        MethodTrace.enter(222)
        val animation = AnimationUtils.loadAnimation(context, R.anim.view_top_in)
        animation.setInterpolator(AccelerateInterpolator())
        animation.setStartTime(AnimationUtils.currentAnimationTimeMillis())
        MethodTrace.exit(222)
        return animation
    }

    @JvmStatic
    fun getOutFromBottomAnimation(context: Context, duration: Long): Animation {
        MethodTrace.enter(220)
        val animation = getOutFromBottomAnimation(context)
        if (duration > 0) {
            animation.setDuration(duration)
        }
        MethodTrace.exit(220)
        return animation
    }

    /**
     * The out getters repeat the load, interpolator and start-time steps with the view_bottom_out
     * and view_top_out resources.
     */
    @JvmStatic
    fun getOutFromBottomAnimation(context: Context): Animation {
        MethodTrace.enter(214)
        val animation = AnimationUtils.loadAnimation(context, R.anim.view_bottom_out)
        animation.setInterpolator(AccelerateInterpolator())
        animation.setStartTime(AnimationUtils.currentAnimationTimeMillis())
        MethodTrace.exit(214)
        return animation
    }

    @JvmStatic
    fun getOutFromTopAnimation(context: Context, duration: Long): Animation {
        MethodTrace.enter(240)
        val animation = getOutFromTopAnimation(context)
        if (duration > 0) {
            animation.setDuration(duration)
        }
        MethodTrace.exit(240)
        return animation
    }

    @JvmStatic
    fun getOutFromTopAnimation(context: Context): Animation {
        MethodTrace.enter(232)
        val animation = AnimationUtils.loadAnimation(context, R.anim.view_top_out)
        animation.setInterpolator(AccelerateInterpolator())
        animation.setStartTime(AnimationUtils.currentAnimationTimeMillis())
        MethodTrace.exit(232)
        return animation
    }

    /**
     * Builds a rotation from fromDegrees to toDegrees about a pivot whose X and Y are each read by
     * their type: absolute pixels, or a fraction of the view or of its parent. Unlike the resource
     * getters, the duration is set unconditionally, so a 0 passed here is used as is.
     */
    @JvmStatic
    fun getRotateAnimation(
            fromDegrees: Float,
            toDegrees: Float,
            pivotXType: Int,
            pivotXValue: Float,
            pivotYType: Int,
            pivotYValue: Float,
            duration: Long,
            listener: AnimationListener?
    ): RotateAnimation {
        MethodTrace.enter(246)
        val rotateAnimation = RotateAnimation(
                fromDegrees,
                toDegrees,
                pivotXType,
                pivotXValue,
                pivotYType,
                pivotYValue
        )
        rotateAnimation.setDuration(duration)
        listener?.let {
            rotateAnimation.setAnimationListener(it)
        }
        MethodTrace.exit(246)
        return rotateAnimation
    }

    @JvmStatic
    fun getRotateAnimationByCenter(duration: Long, listener: AnimationListener?): RotateAnimation {
        MethodTrace.enter(250)
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5 and 0.5 put the pivot at the view's
        // centre; 0 to 359 degrees is one turn stopping one degree short of the start.
        val rotateAnimation = getRotateAnimation(0F, 359F, 1, 0.5F, 1, 0.5F, duration, listener)
        MethodTrace.exit(250)
        return rotateAnimation
    }

    @JvmStatic
    fun getRotateAnimationByCenter(duration: Long): RotateAnimation {
        MethodTrace.enter(254)
        val rotateAnimation = getRotateAnimationByCenter(duration, null)
        MethodTrace.exit(254)
        return rotateAnimation
    }

    @JvmStatic
    fun getRotateAnimationByCenter(listener: AnimationListener?): RotateAnimation {
        MethodTrace.enter(257)
        val rotateAnimation = getRotateAnimationByCenter(300L, listener)
        MethodTrace.exit(257)
        return rotateAnimation
    }

    fun getRotateAnimationByCenter(): RotateAnimation {
        MethodTrace.enter(435)
        val rotateAnimation = getRotateAnimationByCenter(300L, null)
        MethodTrace.exit(435)
        return rotateAnimation
    }

    /**
     * Show getters fade from transparent (0) to opaque (1) through getAlphaAnimation; the shorter
     * overloads default to 300 ms and no listener.
     */
    @JvmStatic
    fun getShowAlphaAnimation(duration: Long, listener: AnimationListener?): AlphaAnimation {
        MethodTrace.enter(281)
        val alphaAnimation = getAlphaAnimation(0F, 1F, duration, listener)
        MethodTrace.exit(281)
        return alphaAnimation
    }

    @JvmStatic
    fun getShowAlphaAnimation(duration: Long): AlphaAnimation {
        MethodTrace.enter(285)
        val alphaAnimation = getAlphaAnimation(0F, 1F, duration, null)
        MethodTrace.exit(285)
        return alphaAnimation
    }

    @JvmStatic
    fun getShowAlphaAnimation(listener: AnimationListener?): AlphaAnimation {
        MethodTrace.enter(287)
        val alphaAnimation = getAlphaAnimation(0F, 1F, 300L, listener)
        MethodTrace.exit(287)
        return alphaAnimation
    }

    @JvmStatic
    fun getShowAlphaAnimation(): AlphaAnimation {
        MethodTrace.enter(292)
        val alphaAnimation = getAlphaAnimation(0F, 1F, 300L, null)
        MethodTrace.exit(292)
        return alphaAnimation
    }

    /**
     * Grows both axes from zero to full size about the point (1, 1), which this six-argument
     * ScaleAnimation constructor reads as absolute pixels from the view's top-left corner. The
     * listener is set directly, so a null clears it instead of being skipped.
     */
    @JvmStatic
    fun getAmplificationAnimation(duration: Long, listener: AnimationListener?): ScaleAnimation {
        MethodTrace.enter(308)
        val scaleAnimation = ScaleAnimation(0F, 1F, 0F, 1F, 1F, 1F)
        scaleAnimation.setDuration(duration)
        scaleAnimation.setAnimationListener(listener)
        MethodTrace.exit(308)
        return scaleAnimation
    }

    @JvmStatic
    fun getAmplificationAnimation(duration: Long): ScaleAnimation {
        MethodTrace.enter(312)
        val scaleAnimation = getAmplificationAnimation(duration, null)
        MethodTrace.exit(312)
        return scaleAnimation
    }

    @JvmStatic
    fun getAmplificationAnimation(listener: AnimationListener?): ScaleAnimation {
        MethodTrace.enter(315)
        val scaleAnimation = getAmplificationAnimation(300L, listener)
        MethodTrace.exit(315)
        return scaleAnimation
    }

    /**
     * Hide getters fade from opaque to transparent; the shorter overloads fill in 300 ms and a
     * null listener by calling back into this two-argument form.
     */
    @JvmStatic
    fun getHiddenAlphaAnimation(duration: Long, listener: AnimationListener?): AlphaAnimation {
        MethodTrace.enter(270)
        val alphaAnimation = getAlphaAnimation(1F, 0F, duration, listener)
        MethodTrace.exit(270)
        return alphaAnimation
    }

    @JvmStatic
    fun getHiddenAlphaAnimation(duration: Long): AlphaAnimation {
        MethodTrace.enter(273)
        val alphaAnimation = getHiddenAlphaAnimation(duration, null)
        MethodTrace.exit(273)
        return alphaAnimation
    }

    @JvmStatic
    fun getHiddenAlphaAnimation(listener: AnimationListener?): AlphaAnimation {
        MethodTrace.enter(276)
        val alphaAnimation = getHiddenAlphaAnimation(300L, listener)
        MethodTrace.exit(276)
        return alphaAnimation
    }

    @JvmStatic
    fun getHiddenAlphaAnimation(): AlphaAnimation {
        MethodTrace.enter(279)
        val alphaAnimation = getHiddenAlphaAnimation(300L, null)
        MethodTrace.exit(279)
        return alphaAnimation
    }

    /**
     * The reverse of the amplification getter: shrinks both axes from full size to zero about the
     * same absolute point (1, 1).
     */
    @JvmStatic
    fun getLessenScaleAnimation(duration: Long, listener: AnimationListener?): ScaleAnimation {
        MethodTrace.enter(295)
        val scaleAnimation = ScaleAnimation(1F, 0F, 1F, 0F, 1F, 1F)
        scaleAnimation.setDuration(duration)
        scaleAnimation.setAnimationListener(listener)
        MethodTrace.exit(295)
        return scaleAnimation
    }

    @JvmStatic
    fun getLessenScaleAnimation(duration: Long): ScaleAnimation {
        MethodTrace.enter(300)
        val scaleAnimation = getLessenScaleAnimation(duration, null)
        MethodTrace.exit(300)
        return scaleAnimation
    }

    @JvmStatic
    fun getLessenScaleAnimation(listener: AnimationListener?): ScaleAnimation {
        MethodTrace.enter(302)
        val scaleAnimation = getLessenScaleAnimation(300L, listener)
        MethodTrace.exit(302)
        return scaleAnimation
    }

    @JvmStatic
    fun getViewInAnimation(context: Context, fromLeft: Boolean, duration: Long): Animation {
        MethodTrace.enter(178)
        val animation = getViewInAnimation(context, fromLeft)
        if (duration > 0) {
            animation.setDuration(duration)
        }
        MethodTrace.exit(178)
        return animation
    }

    /**
     * Chooses view_slide_left_in when fromLeft is true and view_slide_right_in otherwise, and uses
     * a decelerating interpolator, unlike the accelerating one of the top and bottom in getters.
     */
    @JvmStatic
    fun getViewInAnimation(context: Context, fromLeft: Boolean): Animation {
        MethodTrace.enter(170)
        val animation = if (fromLeft) {
            AnimationUtils.loadAnimation(context, R.anim.view_slide_left_in)
        } else {
            AnimationUtils.loadAnimation(context, R.anim.view_slide_right_in)
        }
        animation.setInterpolator(DecelerateInterpolator())
        animation.setStartTime(AnimationUtils.currentAnimationTimeMillis())
        MethodTrace.exit(170)
        return animation
    }

    @JvmStatic
    fun getViewOutAnimation(context: Context, toRight: Boolean, duration: Long): Animation {
        MethodTrace.enter(196)
        val animation = getViewOutAnimation(context, toRight)
        if (duration > 0) {
            animation.setDuration(duration)
        }
        MethodTrace.exit(196)
        return animation
    }

    /**
     * The flag is toRight: true loads view_slide_right_out, false loads view_slide_left_out; exits
     * use an accelerating interpolator.
     */
    @JvmStatic
    fun getViewOutAnimation(context: Context, toRight: Boolean): Animation {
        MethodTrace.enter(189)
        val animation = if (toRight) {
            AnimationUtils.loadAnimation(context, R.anim.view_slide_right_out)
        } else {
            AnimationUtils.loadAnimation(context, R.anim.view_slide_left_out)
        }
        animation.setInterpolator(AccelerateInterpolator())
        animation.setStartTime(AnimationUtils.currentAnimationTimeMillis())
        MethodTrace.exit(189)
        return animation
    }

    /**
     * Fades a view in (show true) or out over 300 ms and forwards the start and end callbacks to
     * onStart and onEnd; a null view starts nothing, and neither callback is called. The fade only
     * changes how the view is drawn: fillAfter is not set, so after a hide the view draws fully
     * opaque again, and any lasting change, such as setting visibility, belongs in onEnd.
     */
    @JvmStatic
    fun startAlphaAnimation(view: View?, show: Boolean, onStart: (() -> Unit)? = null, onEnd: (() -> Unit)? = null) {
        MethodTrace.enter(364)
        view?.let {
            val animation = if (show) {
                getShowAlphaAnimation()
            } else {
                getHiddenAlphaAnimation()
            }
            // A fresh listener per call replaces whatever listener the getter set, which is none
            // here, since the no-argument getters pass null.
            animation.setAnimationListener(object : AnimationListener {
                init {
                    MethodTrace.enter(71)
                    MethodTrace.exit(71)
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    MethodTrace.enter(82)
                    onEnd?.invoke()
                    MethodTrace.exit(82)
                }

                override fun onAnimationStart(animation: Animation) {
                    MethodTrace.enter(74)
                    onStart?.invoke()
                    MethodTrace.exit(74)
                }
            })
            // View.startAnimation replaces any animation the view already has, so a fade started
            // mid-slide takes over from the slide.
            it.startAnimation(animation)
        }
        MethodTrace.exit(364)
    }

    /**
     * Fades each direct child of a ViewGroup, each with its own animation and no callbacks;
     * grandchildren are not visited separately, and a null or non-ViewGroup view returns at once.
     */
    @JvmStatic
    fun startChildViewAlphaAnimation(view: View?, show: Boolean) {
        MethodTrace.enter(356)
        val viewGroup = (view as? ViewGroup) ?: run {
            MethodTrace.exit(356)
            return
        }

        for (i in 0 until viewGroup.childCount) {
            startAlphaAnimation(viewGroup.getChildAt(i), show)
        }
        MethodTrace.exit(356)
    }

    /**
     * Slides a view in from the given edge over DEFAULT_ANIMATION_DURATION, which, being positive,
     * always overrides the resource duration. TOP and BOTTOM use the vertical in getters, LEFT
     * slides in from the left, and any other edge falls to the right-hand slide.
     */
    @JvmStatic
    fun startInAnimationFromEdge(view: View?, edge: ScreenEdge, onStart: (() -> Unit)? = null) {
        MethodTrace.enter(395)
        if (view != null) {
            val animation = when (edge) {
                ScreenEdge.TOP -> {
                    getInFromTopAnimation(view.context, DEFAULT_ANIMATION_DURATION)
                }
                ScreenEdge.BOTTOM -> {
                    getInFromBottomAnimation(view.context, DEFAULT_ANIMATION_DURATION)
                }
                ScreenEdge.LEFT -> {
                    getViewInAnimation(view.context, true, DEFAULT_ANIMATION_DURATION)
                }
                else -> {
                    getViewInAnimation(view.context, false, DEFAULT_ANIMATION_DURATION)
                }
            }
            animation.setAnimationListener(object : AnimationListener {
                init {
                    MethodTrace.enter(99)
                    MethodTrace.exit(99)
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    MethodTrace.enter(107)
                    onStart?.invoke()
                    MethodTrace.exit(107)
                }

                override fun onAnimationStart(animation: Animation) {
                }
            })
            view.startAnimation(animation)
        }
        MethodTrace.exit(395)
    }

    /**
     * Slides a visible view out toward the edge: LEFT maps to toRight = false, and any other edge
     * besides TOP and BOTTOM maps to the right-hand exit. A view that is not VISIBLE (INVISIBLE or
     * GONE) gets no animation, and onEnd is then never called, so nothing the caller put in it
     * runs.
     */
    @JvmStatic
    fun startOutAnimationToEdge(view: View?, edge: ScreenEdge, onEnd: (() -> Unit)? = null) {
        MethodTrace.enter(411)
        if (view != null) {
            if (view.visibility == View.VISIBLE) {
                val animation = when (edge) {
                    ScreenEdge.TOP -> {
                        getOutFromTopAnimation(view.context, DEFAULT_ANIMATION_DURATION)
                    }
                    ScreenEdge.BOTTOM -> {
                        getOutFromBottomAnimation(view.context, DEFAULT_ANIMATION_DURATION)
                    }
                    ScreenEdge.LEFT -> {
                        getViewOutAnimation(view.context, false, DEFAULT_ANIMATION_DURATION)
                    }
                    else -> {
                        getViewOutAnimation(view.context, true, DEFAULT_ANIMATION_DURATION)
                    }
                }
                animation.setAnimationListener(object : AnimationListener {
                    init {
                        MethodTrace.enter(119)
                        MethodTrace.exit(119)
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        MethodTrace.enter(124)
                        onEnd?.invoke()
                        MethodTrace.exit(124)
                    }

                    override fun onAnimationStart(animation: Animation) {
                    }
                })
                view.startAnimation(animation)
            }
        }
        MethodTrace.exit(411)
    }

    /**
     * Animates the layout height from the view's current measured height to height over 300 ms
     * with ease-in-out timing. The early exit compares against layoutParams.height, not
     * view.height: with layoutParams.height 200 and a target of 200, nothing runs or calls back,
     * while a view whose params say MATCH_PARENT (-1) still animates from its measured pixels,
     * e.g. 480 down to 200.
     */
    @JvmStatic
    fun startResizeHeightAnimation(view: View?, height: Int, onEnd: (() -> Unit)? = null) {
        MethodTrace.enter(337)
        if (view != null) {
            if (height == view.layoutParams.height) {
                MethodTrace.exit(337)
                return
            }

            val animator: ValueAnimator = ValueAnimator.ofInt(view.height, height)
            // Each frame writes the current value into the layout params through
            // applyAnimatedHeight; e.g. halfway through a resize from 100 to 300, the ease-in-out
            // curve gives exactly 200.
            animator.addUpdateListener { applyAnimatedHeight(view, it) }
            animator.addListener(object : AnimatorListenerAdapter() {
                init {
                    MethodTrace.enter(136)
                    MethodTrace.exit(136)
                }

                override fun onAnimationEnd(animation: Animator) {
                    MethodTrace.enter(143)
                    // Setting the exact target again at the end fixes the final height even if the
                    // animator was cancelled, since Animator calls onAnimationEnd after a cancel
                    // too.
                    view.setHeight(height)
                    onEnd?.invoke()
                    MethodTrace.exit(143)
                }
            })
            animator.setDuration(DEFAULT_ANIMATION_DURATION)
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.start()
        }
        MethodTrace.exit(337)
    }

    /**
     * Routes to the in or out edge slide by shown; in both branches the callback runs when the
     * slide ends, and for a hide only if the view was VISIBLE.
     */
    @JvmStatic
    fun startShowAnimationFromEdge(view: View?, shown: Boolean, edge: ScreenEdge, onEnd: (() -> Unit)? = null) {
        MethodTrace.enter(380)
        if (view == null) {
            MethodTrace.exit(380)
            return
        }
        if (shown) {
            startInAnimationFromEdge(view, edge, onEnd)
        } else {
            startOutAnimationToEdge(view, edge, onEnd)
        }
        MethodTrace.exit(380)
    }

    /**
     * Applies the same show or hide slide to every view in order, with no callback; null entries
     * are skipped by the single-view method, and each view gets its own animation instance.
     */
    @JvmStatic
    fun startShowAnimationsFromEdge(shown: Boolean, edge: ScreenEdge, vararg views: View?) {
        MethodTrace.enter(376)
        for (view in views) {
            startShowAnimationFromEdge(view, shown, edge)
        }
        MethodTrace.exit(376)
    }

    // Applies each intermediate height value of the resize animator to the view.
    private fun applyAnimatedHeight(view: View, animator: ValueAnimator) {
        MethodTrace.enter(428)
        // animatedValue is typed Any?; ValueAnimator.ofInt yields Int values, and anything else,
        // including null, is ignored rather than cast.
        val height = animator.animatedValue
        val heightValue = if (height is Int) height else null
        if (heightValue != null) {
            view.setHeight(heightValue)
        }
        MethodTrace.exit(428)
    }
}
