/*
 * Base class for a full-width drop-down panel that fills the space below an anchor, slides in from
 * above it and slides back up when closed. Subclasses supply the layout, which is inflated into
 * the content view during construction. They also implement setAnimation to run the translate and
 * alpha animations on their own views. showAtBottom calls showAsDropDown, which sizes the window
 * to the space under the anchor and clears the dismissed flag, and then passes in the enter
 * animations. dismiss passes in the exit animations and closes the window only when the translate
 * animation ends.
 */
package com.jaltatia.uifoundation.popupwindow

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.PopupWindow

import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.uifoundation.R

import tracelog.MethodTrace

abstract class BaseDropDownPopupWindow(
    val context: Context,
    val screenHeight: Int,
    layoutId: Int
) : PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) {
    companion object {
        const val DEFAULT_ANIMATION_DURATION: Int = 200
    }
    /**
     * Popup width in dp, converted with dp2px. It is used only to centre the window horizontally
     * under the anchor in showAtBottom.
     */
    private var popupWindowWidth: Int = 247
    /*
     * Set once the exit animation has started, so that repeated calls to dismiss are ignored.
     */
    private var dismissed = false

    init {
        super.setFocusable(true)
        contentView = LayoutInflater.from(context).inflate(layoutId, null)
        dismissed = false
    }

    abstract fun initView()

    override fun isFocusable(): Boolean {
        return true
    }

    fun setPopupWindowWidth(popupWindowWidth: Int) {
        this.popupWindowWidth = popupWindowWidth
    }

    override fun dismiss() {
        if (dismissed) {
            return
        }
        dismissed = true
        // Slides the content up from its own position by its full height. The window is closed
        // only in onAnimationEnd, so a subclass that never starts this animation leaves the window
        // open.
        val translateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, -1f
        ).apply {
            duration = DEFAULT_ANIMATION_DURATION.toLong()
            interpolator = AccelerateDecelerateInterpolator()
            setAnimationListener(object : Animation.AnimationListener {
                init {
                    MethodTrace.enter(4571)
                    MethodTrace.exit(4571)
                }

                override fun onAnimationRepeat(animation: Animation) {
                    MethodTrace.enter(4578)
                    MethodTrace.exit(4578)
                }

                override fun onAnimationEnd(animation: Animation) {
                    MethodTrace.enter(4575)
                    // Calls PopupWindow.dismiss directly, because calling this class's dismiss
                    // again would return early on the dismissed flag.
                    super@BaseDropDownPopupWindow.dismiss()
                    MethodTrace.exit(4575)
                }

                override fun onAnimationStart(animation: Animation) {
                    MethodTrace.enter(4572)
                    MethodTrace.exit(4572)
                }
            })
        }
        val alphaAnimation = AlphaAnimation(1f, 0f).apply {
            duration = DEFAULT_ANIMATION_DURATION.toLong()
            interpolator = AccelerateDecelerateInterpolator()
        }
        this.setAnimation(translateAnimation, alphaAnimation)
    }

    override fun showAsDropDown(anchor: View, xOff: Int, yOff: Int) {
        val viewRect = Rect()
        anchor.getGlobalVisibleRect(viewRect)
        val notchHeight: Int = if (TPScreenUtils.hasNotchInScreen(anchor.context)) {
            TPScreenUtils.getStatusBarHeight(anchor.context)
        } else {
            0
        }
        // The height runs from the anchor's visible bottom edge to the screen bottom. Without a
        // notch it uses the constructor's screenHeight minus the navigation bar, e.g. 2000 - 300 -
        // 100 = 1600. With a notch it uses the display height plus the status bar height instead.
        val height = when {
            notchHeight == 0 -> {
                screenHeight - viewRect.bottom - TPScreenUtils.getNavigationBarHeight(contentView.context)
            }
            else -> {
                anchor.resources.displayMetrics.heightPixels - viewRect.bottom + notchHeight
            }
        }
        setHeight(height)
        // Reset so that the next dismiss after a reshow runs its animation again.
        dismissed = false
        super.showAsDropDown(anchor, xOff, yOff)
    }

    fun showAtBottom(anchor: View) {
        // Turns off the window animation so that only the view animations handed to setAnimation
        // are played.
        this.animationStyle = R.style.popup_anim_none
        // The x offset centres the popup width under the anchor: an anchor 1080 px wide and a
        // popup of 247 dp at 3 px per dp give (1080 - 741) / 2 = 169.
        this.showAsDropDown(
            anchor,
            (anchor.width - TPScreenUtils.dp2px(popupWindowWidth)) / 2,
            0
        )
        // Mirrors the exit animation: the content slides down from one full height above into
        // place while fading in.
        val translateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, -1f,
            Animation.RELATIVE_TO_SELF, 0f
        ).apply {
            duration = DEFAULT_ANIMATION_DURATION.toLong()
            interpolator = AccelerateDecelerateInterpolator()
        }
        val alphaAnimation = AlphaAnimation(0f, 1f).apply {
            duration = DEFAULT_ANIMATION_DURATION.toLong()
            interpolator = AccelerateDecelerateInterpolator()
        }
        this.setAnimation(translateAnimation, alphaAnimation)
    }

    /**
     * Plays the given animations, used both when showing and when dismissing.
     *
     * @param enterTranslateAnimation translate part of the animation
     * @param exitAlphaAnimation alpha part of the animation
     */
    abstract fun setAnimation(enterTranslateAnimation: TranslateAnimation, exitAlphaAnimation: AlphaAnimation)

}
