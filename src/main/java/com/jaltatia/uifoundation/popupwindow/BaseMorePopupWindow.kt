/*
 * Base class for a small options popup placed next to an anchor view, sized from a row count and a
 * row height. The subclass's layout is inflated during construction, and the setters adjust the dp
 * sizes and paddings that showAsDropDown reads. columnCount must be set before showing, because it
 * alone decides the popup height that chooses between below and above. showAsDropDown picks one of
 * four placements relative to the anchor, a matching animation style and an absolute position for
 * showAtLocation.
 */
package com.jaltatia.uifoundation.popupwindow

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.uifoundation.R

abstract class BaseMorePopupWindow(val context: Context):
    PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
    companion object {
        const val ALPHA_DISABLE: Float = 0.3f
        const val ALPHA_ENABLE: Float = 1.0f
    }
    /**
     * Resolved on first access, which happens in init, so setLayoutId runs during construction,
     * before the subclass's own properties are initialised.
     */
    val layoutId: Int by lazy { setLayoutId() }
    private var popupWindowWidth: Int = 224
    private var popupWindowColumnHeight: Int = 44
    /**
     * Number of rows. With the default 0 the computed popup height is 0.
     */
    var columnCount: Int = 0
    private var paddingHorizon: Int = 10
    private var paddingVertical: Int = 10

    init {
        super.setFocusable(true)
        contentView = LayoutInflater.from(context).inflate(layoutId, null)
    }

    abstract fun setLayoutId(): Int

    abstract fun initView()

    override fun isFocusable(): Boolean {
        return true
    }

    fun setPaddingHorizon(paddingHorizon: Int) {
        this.paddingHorizon = paddingHorizon
    }

    fun setPaddingVertical(paddingVertical: Int) {
        this.paddingVertical = paddingVertical
    }

    fun setPopupWindowColumnHeight(popupWindowColumnHeight: Int) {
        this.popupWindowColumnHeight = popupWindowColumnHeight
    }

    fun setPopupWindowWidth(popupWindowWidth: Int) {
        this.popupWindowWidth = popupWindowWidth
    }

    /**
     * Shows the popup below the anchor when there is room for it above the navigation bar,
     * otherwise above it. It starts at the anchor's left edge when it fits on the screen to
     * the right, otherwise it ends there.
     */
    override fun showAsDropDown(anchor: View) {
        val locationArray = IntArray(2)
        anchor.getLocationOnScreen(locationArray)
        var x = locationArray[0]
        var y = locationArray[1]

        //Screen information
        val screenSize = TPScreenUtils.getScreenSize(anchor.context)
        val screenWith: Int = screenSize[0]
        val screenHeight: Int = screenSize[1]

        //Detail information

        val popupWindowHeight = columnCount* TPScreenUtils.dp2px(popupWindowColumnHeight)
        val popupWindowContentWith = TPScreenUtils.dp2px(popupWindowWidth)
        val paddingHorizonPX = TPScreenUtils.dp2px(paddingHorizon)
        val paddingVerticalPX = TPScreenUtils.dp2px(paddingVertical)

        //Calculate the space between anchorView and screen edges.
        val bottomSpace: Int = screenHeight - TPScreenUtils.getNavigationBarHeight(anchor.context) - y  - anchor.height  - popupWindowHeight
        val isShowLeft: Boolean = ((screenWith - x - popupWindowContentWith) >= 0)
        val isShowBelow: Boolean = bottomSpace >= 0

        val gravity = Gravity.START or Gravity.TOP
        val animationStyle: Int = when {
            isShowLeft.not() && isShowBelow.not() -> R.style.popup_anim_right_bottom
            isShowLeft.not() && isShowBelow -> R.style.popup_anim_right_top
            isShowLeft && isShowBelow.not() -> R.style.popup_anim_left_bottom
            else -> R.style.popup_anim_left_top
        }
        if (!isShowLeft) {
            // Moves the popup so that its right edge lines up with the anchor's left edge.
            x -= popupWindowContentWith
        }
        // Shown below, the popup starts at the anchor's vertical middle. Shown above, it ends the
        // vertical padding above the anchor's top, e.g. 2000 - 396 - 30 = 1574.
        y = if (isShowBelow) {
            y + anchor.height/2
        } else {
            y - popupWindowHeight - paddingVerticalPX
        }
        this.animationStyle = animationStyle
        // With START | TOP gravity, x and y are offsets from the window's top left. The horizontal
        // padding shifts the popup right in both cases.
        showAtLocation(anchor, gravity, x + paddingHorizonPX, y)
    }
}
