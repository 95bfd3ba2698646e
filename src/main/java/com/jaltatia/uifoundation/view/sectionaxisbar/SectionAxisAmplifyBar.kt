/*
 * Slides in a vertical 24-hour axis with 25 hour labels and turns touches on it into a time of
 * day. While the bar is touchable, each down or move maps the touch to a fraction of the day and
 * formats it as HH:MM:SS. That time highlights the matching hour label, is shown in a popup beside
 * the bar, and reaches the listener as milliseconds since midnight. Lifting the finger dismisses
 * the popup and posts a runnable that hides the bar one second later, unless a new touch cancels
 * it. The markAsConsumed and realMarked flags decide whether a touch creates the popup or only
 * moves the existing one.
 */
package com.jaltatia.uifoundation.view.sectionaxisbar

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.uifoundation.R
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace
import java.util.Locale

class SectionAxisAmplifyBar : ConstraintLayout {

    interface OnSectionAxisBarListener {
        fun onTouch(time: Long)

        fun onActionUp(time: Long)

        fun onDismiss()
    }

    private var onSectionAxisBarListener: OnSectionAxisBarListener? = null

    private var popupWindow: PopupWindow? = null

    private val timeTvList = ArrayList<TextView>()

    /**
     * Written by updateIndicator and read by showIndicatorWindow as the popup text.
     */
    var selectedTime: String = ""
        private set
    /**
     * Hour label currently highlighted; -1 means none, and updateHourTextColor ignores it because
     * it is outside 0..24.
     */
    private var prevHour: Int = -1
    /**
     * Set by showInitIndicator so that the next ACTION_DOWN moves the popup it already showed
     * instead of going through the creating path.
     */
    private var markAsConsumed = false

    private val axisVerticalView: SectionAxisVerticalView

    /**
     * onTouchEvent ignores input while false. It becomes true only when the show animation ends
     * and is cleared by updateVisibility(false).
     */
    var touchable = false
    /**
     * Auto-hide step posted by dismissAmplifySectionAxisDelay. It does nothing if the hosting
     * Activity is destroyed or the screen is landscape; otherwise it drops the popup, hides the
     * bar and calls onDismiss only if the bar was visible.
     */
    private val checkCloseSectionBar = Runnable l@{
        MethodTrace.enter(11390)
        if (context is Activity && ((context as Activity).isDestroyed || TPScreenUtils.isLandscape(context))) {
            MethodTrace.exit(11390)
            return@l
        }
        dismissPopupWindow()
        if (visibility == VISIBLE) {
            updateVisibility(false)
            onSectionAxisBarListener?.onDismiss()
        }
        MethodTrace.exit(11390)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        MethodTrace.enter(11255)
        LayoutInflater.from(context).inflate(R.layout.view_section_axis_amplify_bar, this, true)
        axisVerticalView = findViewById(R.id.section_axis_amplify_bar)
        initTimeTvList()
        MethodTrace.exit(11255)
    }

    /**
     * Looks up ids built from the zero-padded hour, from _00 to _24, so list index equals hour.
     * updateHourTextColor indexes the list by hour and relies on this.
     */
    private fun initTimeTvList() {
        MethodTrace.enter(11372)
        // 24小时的刻度
        for (i in 0..24) {
            val resId = context.resources.getIdentifier(
                String.format("section_axis_amplify_hour_%s_tv", String.format(Locale.ROOT, "%02d", i)),
                "id", context.packageName
            )
            timeTvList.add(findViewById(resId))
        }
        MethodTrace.exit(11372)
    }

    /**
     * Cancels a pending auto-hide without hiding the bar.
     */
    fun checkRemoveCallbacks() {
        MethodTrace.enter(11408)
        removeCallbacks(checkCloseSectionBar)
        MethodTrace.exit(11408)

    }

    /**
     * Hides at once rather than after the delay, skips the Activity and landscape checks, and only
     * acts while visible and touchable; the popup is dismissed in every case.
     */
    fun checkCloseSectionBar() {
        MethodTrace.enter(11436)
        dismissPopupWindow()
        if (visibility == VISIBLE && touchable) {
            removeCallbacks(checkCloseSectionBar)
            updateVisibility(false)
            onSectionAxisBarListener?.onDismiss()
        }
        MethodTrace.exit(11436)
    }

    /**
     * Returning false while not touchable lets the event go to other views. Touches outside the
     * bar's bounds are consumed but change nothing.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        MethodTrace.enter(11430)
        if (!touchable) {
            return false.also {
                MethodTrace.exit(11430)
            }
        }
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> {
                if (!isWithinBarArea(event)) {
                    return true.also {
                        MethodTrace.exit(11430)
                    }
                }
                // A touch in progress cancels any pending auto-hide.
                removeCallbacks(checkCloseSectionBar)
                val fraction = fractionWithTouch(event)
                updateIndicator(fraction)
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // the indicator is already shown by showInitIndicator, only move it
                    if (markAsConsumed) {
                        // A popup from showInitIndicator is already on screen, so it is only
                        // repositioned.
                        showIndicatorWindow(fraction, false)
                        markAsConsumed = false
                    } else {
                        showIndicatorWindow(fraction)
                        if (realMarked) {
                            realMarked = false
                        }
                    }
                } else {
                    // realMarked means the bar was shown without an initial time, so the creating
                    // overload is used. Otherwise the false overload only repositions a popup that
                    // already exists.
                    if (realMarked) {
                        showIndicatorWindow(fraction)
                        realMarked = false
                    } else {
                        showIndicatorWindow(fraction, false)
                        markAsConsumed = false
                    }
                }
                // Scales the fraction to milliseconds in a day: for example, 0.5 × 86,400,000 =
                // 43,200,000, which is 12:00:00.
                onSectionAxisBarListener?.onTouch((fraction * (24 * 60 * 60 * 1000L)).toLong())
            }

            // fractionWithTouch clamps to 0..1, so a release above or below the axis still reports
            // 00:00:00 or 24:00:00.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                updateHourTextColor(prevHour, false)
                dismissAmplifySectionAxisDelay()
                onSectionAxisBarListener?.onActionUp((fractionWithTouch(event) * (24 * 60 * 60 * 1000L)).toLong())
            }
        }
        return true.also {
            MethodTrace.exit(11430)
        }
    }

    /**
     * Set when the show animation ends without a fraction; the first move then creates the popup.
     */
    private var realMarked: Boolean = false

    fun setOnSectionAxisBarListener(onSectionAxisBarListener: OnSectionAxisBarListener) {
        MethodTrace.enter(11411)
        this.onSectionAxisBarListener = onSectionAxisBarListener
        MethodTrace.exit(11411)

    }

    fun updateIndexList(indexList: ArrayList<Triple<Float, Float, Int>>) {
        MethodTrace.enter(11432)
        axisVerticalView.setData(indexList)
        MethodTrace.exit(11432)
    }

    /**
     * Slides horizontally by the view's own width: in from one width to the right, out to it.
     * Visibility changes at once, while touchability and the auto-hide timer wait for
     * onAnimationEnd.
     */
    fun updateVisibility(visible: Boolean, fraction: Float? = null) {
        MethodTrace.enter(11452)
        if(!visible)
            this.touchable = false
        val anim = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            if (visible) 1.0f else 0f, Animation.RELATIVE_TO_SELF,
            if (visible) 0f else 1.0f, Animation.RELATIVE_TO_SELF,
            0F, Animation.RELATIVE_TO_SELF, 0F
        )
        anim.duration = 300
        this.startAnimation(anim)
        TPViewUtils.setVisibility(if (visible) VISIBLE else GONE, this)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                MethodTrace.enter(9679)
                MethodTrace.exit(9679)
            }

            override fun onAnimationRepeat(animation: Animation) {
                MethodTrace.enter(11149)
                MethodTrace.exit(11149)
            }

            override fun onAnimationEnd(animation: Animation, ) {
                MethodTrace.enter(11147)
                if(visible){
                    touchable = true
                    // A shown bar that gets no touch hides itself one second after the animation.
                    dismissAmplifySectionAxisDelay()
                    fraction?.let {
                        showInitIndicator(it)
                    }?:kotlin.run {
                        realMarked = true
                    }

                }
                MethodTrace.exit(11147)
            }
        })

        MethodTrace.exit(11452)
    }

    /**
     * Shows the popup at a preset time before any touch and flags it, so the following ACTION_DOWN
     * only moves it.
     */
    private fun showInitIndicator(fraction: Float) {
        MethodTrace.enter(11269)
        updateIndicator(fraction)
        markAsConsumed = true
        showIndicatorWindow(fraction)
        MethodTrace.exit(11269)
    }

    /**
     * Creates the popup lazily and then shows it; if one already exists, it is moved instead. The
     * popup is neither touchable nor focusable, so touches keep reaching the bar.
     */
    private fun showIndicatorWindow(fraction: Float) {
        MethodTrace.enter(11280)
        if(popupWindow != null)
        {
            showIndicatorWindow(fraction, false)
            MethodTrace.exit(11280)
            return
        }
        popupWindow = PopupWindow(LayoutInflater.from(context).inflate(
            R.layout.popup_window_section_axis_amplify_bar_indicator, null),
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false)
        with(popupWindow!!){
            setBackgroundDrawable(BitmapDrawable(null, null as Bitmap?))
            isTouchable = false
            isOutsideTouchable = false
        }
        showIndicatorWindow(fraction, true)
        MethodTrace.exit(11280)
    }

    /**
     * When create is true, the popup is shown; otherwise it is moved to the new point, and -1
     * keeps its current size.
     */
    private fun showIndicatorWindow(fraction: Float, create: Boolean){
        MethodTrace.enter(11347)
        val positionY = fractionToY(fraction)
        val location = IntArray(2)
        getLocationOnScreen(location)
        // Places the popup 106dp left of the bar's left edge on screen.
        val x = location[0] - TPScreenUtils.dp2px(106, context)
        // Subtracts half of 48dp so the popup is vertically centred on the touch point.
        val y= positionY + location[1] - TPScreenUtils.dp2px(48, context) / 2
        val tv = popupWindow?.contentView?.findViewById<TextView>(R.id.section_axis_amplify_bar_indicator_tv)
        TPViewUtils.setText(tv, selectedTime)
        if(create)
            popupWindow?.showAtLocation(this, Gravity.TOP or Gravity.START, x, y)
        else
            popupWindow?.update(x, y, -1, -1)
        MethodTrace.exit(11347)
    }

    /**
     * The axis starts 36dp below the view top. Inside the band from 36dp to 516dp, the fraction is
     * the distance past 36dp divided by the axis height. For example, 276dp on a 480dp axis gives
     * 0.5. Above the band gives 0, below it gives 1.
     */
    private fun fractionWithTouch(event: MotionEvent): Float {
        MethodTrace.enter(11301)
        if(event.y >= TPScreenUtils.dp2px(36) && event.y <= TPScreenUtils.dp2px(36 + 160 * 3)){
            return ((event.y - TPScreenUtils.dp2px(36)) / axisVerticalView.height).also {
                MethodTrace.exit(11301)
            }
        }
        if(event.y <= TPScreenUtils.dp2px(36))
            return 0F.also {
                MethodTrace.exit(11301)
            }
        return 1F.also {
            MethodTrace.exit(11301)
        }
    }

    /**
     * Inverse of fractionWithTouch: 36dp plus the fraction of the axis height, in view pixels.
     */
    private fun fractionToY(fraction: Float): Int {
        MethodTrace.enter(11306)
        return (TPScreenUtils.dp2px(36) + (fraction * axisVerticalView.height).toInt()).also {
            MethodTrace.exit(11306)
        }
    }

    /**
     * Splits the day fraction into clock parts. For example, 0.26 gives 6.24 hours, so hour 6;
     * that is 374.4 minutes, so 14 minutes past the hour; and 22464 seconds, so 24 seconds, giving
     * 06:14:24. A fraction of 1 gives 24:00:00 and highlights label 24.
     */
    private fun updateIndicator(fraction: Float) {
        MethodTrace.enter(11318)
        val hourFloat = 24 * fraction
        val hour = hourFloat.toInt()
        val minFloat = hourFloat * 60
        val min = (minFloat % 60).toInt()
        val sec = (minFloat * 60 % 60).toInt()
        selectedTime = String.format(
            Locale.getDefault(),
            "%02d:%02d:%02d",
            hour,
            min,
            sec
        )
        // The old label is cleared before the new one is highlighted, because only highlighting
        // updates prevHour.
        updateHourTextColor(prevHour, false)
        updateHourTextColor(hour, true)
        MethodTrace.exit(11318)
    }

    private fun updateHourTextColor(hour: Int, highlight: Boolean) {
        MethodTrace.enter(11327)
        if (hour in 0..24) {
            TPViewUtils.setTextColor(
                timeTvList[hour],
                ContextCompat.getColor(context, if (highlight) R.color.theme_highlight_on_bright_bg else R.color.black_60)
            )
            if (highlight) {
                prevHour = hour
            }
        }
        MethodTrace.exit(11327)
    }

    /**
     * The popup goes at once, and the bar itself is hidden one second later by
     * checkCloseSectionBar.
     */
    private fun dismissAmplifySectionAxisDelay() {
        MethodTrace.enter(11350)
        dismissPopupWindow()
        postDelayed(checkCloseSectionBar, 1000)
        MethodTrace.exit(11350)
    }

    /**
     * The reference is nulled only after dismissing, so the next showIndicatorWindow(fraction)
     * builds a new popup.
     */
    private fun dismissPopupWindow() {
        MethodTrace.enter(11356)
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
            popupWindow = null
        }
        MethodTrace.exit(11356)
    }

    /**
     * Inclusive bounds in the view's own coordinates.
     */
    private fun isWithinBarArea(event: MotionEvent): Boolean {
        MethodTrace.enter(11287)
        return (event.x >= 0 && event.x <= width && event.y >= 0 &&
                event.y <= height).also {
            MethodTrace.exit(11287)
        }
    }

    companion object
}
