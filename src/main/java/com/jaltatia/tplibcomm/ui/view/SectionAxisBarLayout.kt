/*
 * Provides a vertical 24-hour axis that slides in from the right and lets the user drag to pick a
 * time of day. Each touch position becomes a fraction of the axis. That fraction drives the
 * HH:mm:ss text, the highlighted hour label, a popup that follows the finger, and listener
 * callbacks in milliseconds. Touch is enabled only once the slide-in animation ends, which also
 * arms a one-second auto-hide; dragging cancels that timer and lifting the finger rearms it. The
 * flags popupShown and pendingShow are shared by applyFraction, the animation end and
 * onTouchEvent, and decide whether the next touch creates the popup or only moves it.
 */
package com.jaltatia.tplibcomm.ui.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.util.TPViewUtils
import app.res.ColorRes
import app.deviceadd.IdRes
import res.LayoutIds
import androidx.core.content.ContextCompat
import java.util.Locale

class SectionAxisBarLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Delay used by restartAutoDismiss; a drag inside the view, cancelAutoDismiss and
         * dismissIfVisible remove the pending callback.
         */
        private const val SECTION_AXIS_BAR_AUTO_DISMISS = 1000 // 分段轴自动隐藏的倒计时（单位：毫秒）
        private const val TIME_AXIS_ANIMATION_DURATION = 300L // 时间轴显隐动画时长（单位：毫秒）
    }

    /**
     * Created by showPopup and reset to null by dismissPopup only if it was showing, so a non-null
     * value is reused and moved instead of rebuilt.
     */
    private var popupWindow: PopupWindow? = null

    private val axisView: SectionAxisVerticalView // 分段轴视图

    // 时间轴拖动时弹窗显示标识
    private var popupShown = false

    // 时间轴是否可触摸
    private var touchable = false

    // 时间轴弹窗是否等待显示
    private var pendingShow = false

    private var sectionListener: SectionAxisBarListener? = null // 分段轴拖动监听器

    /**
     * Filled once by bindHourViews, so the index equals the hour, 0 through 24.
     */
    private val timeTextViews = ArrayList<TextView>()
    /**
     * Built by updateTime and readable from outside; it stays empty until the first drag or
     * initial fraction is applied.
     */
    var selectedTime = ""
        private set
    /**
     * Last highlighted hour index, or -1 before any highlight; setHourHighlight ignores -1.
     */
    private var selectedHour = -1

    init {
        val inflate = LayoutInflater.from(context).inflate(LayoutIds.layout_section_axis_bar, this, true)
        axisView = inflate.findViewById(IdRes.amplify_time_axis_bar)
        bindHourViews()
    }

    /**
     * Returns early while the host activity is destroyed or in landscape, so in landscape the bar
     * is never auto-hidden; otherwise it closes the popup and, if still visible, slides out and
     * reports onDismiss.
     */
    private val dismissRunnable = Runnable {
        if (context is Activity && (context.isDestroyed || TPScreenUtils.isLandscape(context))) {
            return@Runnable
        }
        dismissPopup()
        if (visibility == View.VISIBLE) {
            animateVisibility(false)
            sectionListener?.onDismiss()
        }
    }

    /**
     * 重启自动消失机制
     */
    private fun restartAutoDismiss() {
        dismissPopup()
        // The popup is closed first, so the countdown runs with only the bar on screen.
        postDelayed(dismissRunnable, SECTION_AXIS_BAR_AUTO_DISMISS.toLong())
    }

    /**
     * 计算时间分段y坐标
     *
     * @return 时间分段y坐标
     */
    private fun fractionToY(fraction: Float): Int {
        // Adds the same 36dp offset that eventToFraction subtracts; for example, fraction 0.5 on a
        // 480dp axis gives 36dp + 240dp = 276dp from this layout's top.
        return TPScreenUtils.dp2px(36) + (fraction * axisView.height).toInt()
    }

    /**
     * 计算触摸事件处的分数
     *
     * @return 触摸事件处的分数
     */
    private fun eventToFraction(event: MotionEvent): Float {
        // Inside the 36dp..516dp band, the offset is divided by the axis height. A y up to 36dp,
        // negative too, gives 0. A y past 516dp gives 1.
        return if (event.y > TPScreenUtils.dp2px(516).toFloat() || event.y < TPScreenUtils.dp2px(36).toFloat()) {
            // Example with a 480dp axis: y = 276dp gives (276 − 36) / 480 = 0.5.
            if (event.y <= TPScreenUtils.dp2px(36).toFloat()) 0.0f else 1.0f
        } else {
            (event.y - TPScreenUtils.dp2px(36)) / axisView.height
        }
    }

    /**
     * 绑定hour的视图
     */
    private fun bindHourViews() {
        // The inclusive range gives 25 labels; hour 7 is looked up by the id name
        // amplify_time_axis_hour_07_tv, and Locale.ROOT keeps the digits ASCII.
        for (hour in 0..24) {
            val idName = "amplify_time_axis_hour_%s_tv".format(String.format(Locale.ROOT, "%02d", hour))
            context.resources.getIdentifier(idName, "id", context.packageName).let {
                timeTextViews.add(findViewById(it))
            }
        }
    }

    /**
     * 显示或刷新弹窗的位置（弹窗跟随触摸点移动）
     *
     * @param fraction 分数
     */
    private fun showPopup(fraction: Float) {
        // 弹窗不为null时更新位置
        if (popupWindow != null) {
            updatePopupPosition(fraction, false)
            return
        }
        // 初始化弹窗视图
        val contentView = LayoutInflater.from(context).inflate(LayoutIds.layout_section_axis_time_popup, null)
        // Not focusable and not touchable, so touches keep reaching this bar's onTouchEvent while
        // the popup follows the finger.
        popupWindow = PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false).apply {
            setBackgroundDrawable(BitmapDrawable(null, null as Bitmap?))
            isTouchable = false
            isOutsideTouchable = false
        }
        // Passes true so a new popup is shown at its position for the first time.
        updatePopupPosition(fraction, true)
    }

    /**
     * 判断触摸事件是否在控件范围内
     *
     * @return true：在控件范围内，false：在控件范围外
     */
    private fun isInside(event: MotionEvent): Boolean {
        return event.x >= 0f && event.x <= width && event.y >= 0f && event.y <= height
    }

    /**
     * 根据分数更新时间并显示弹窗
     *
     * @param fraction 分数
     */
    private fun applyFraction(fraction: Float) {
        // updateTime runs first so the popup shows the new selectedTime; popupShown tells the next
        // ACTION_DOWN to move this popup instead of creating one.
        updateTime(fraction)
        popupShown = true
        showPopup(fraction)
    }

    /**
     * 更新高亮状态
     *
     * @param hourIndex 时
     * @param highlight 是否高亮
     */
    private fun setHourHighlight(hourIndex: Int, highlight: Boolean) {
        // Filters the initial -1 and any hour outside the 25 labels.
        if (hourIndex < 0 || hourIndex >= 25) {
            return
        }
        TPViewUtils.setTextColor(
            timeTextViews[hourIndex],
            ContextCompat.getColor(
                context,
                if (highlight) ColorRes.section_axis_hour_highlight else ColorRes.section_axis_hour_normal
            )
        )
        // Only highlighting records the hour; clearing it leaves selectedHour so the same label
        // can be cleared again later.
        if (highlight) {
            selectedHour = hourIndex
        }
    }

    fun setSectionTypes(types: IntArray) {
        axisView.setData(types)
    }

    /**
     * 根据分数更新时间
     *
     * @param fraction 分数（0~1）
     */
    private fun updateTime(fraction: Float) {
        // Example: fraction 0.51 gives 12.24 h, so hours 12, minutes 734.4 % 60 → 14, seconds
        // 44064 % 60 → 24, giving "12:14:24"; fraction 1 gives "24:00:00" and highlights label 24.
        val hours = (fraction * 24).toInt()
        val minutes = ((fraction * 24 * 60) % 60).toInt()
        val seconds = ((fraction * 24 * 60 * 60) % 60).toInt()
        selectedTime = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
        // The previous label is cleared before the new one is set, so at most one hour is
        // highlighted.
        setHourHighlight(selectedHour, false)
        setHourHighlight(hours, true)
    }

    /**
     * 更新弹窗位置及显示的时间
     *
     * @param fraction     分数
     * @param showPopupNow 为true：立即显示弹窗，为false：仅更新显示
     */
    private fun updatePopupPosition(fraction: Float, showPopupNow: Boolean) {
        val y = fractionToY(fraction)
        val screenLoc = IntArray(2)
        getLocationOnScreen(screenLoc)
        // Places the popup 106dp left of this view and centres its assumed 48dp height on the
        // touch y.
        val x = screenLoc[0] - TPScreenUtils.dp2px(106, context)
        val yAxis = screenLoc[1] + y - TPScreenUtils.dp2px(48, context) / 2
        popupWindow?.contentView?.findViewById<TextView?>(IdRes.section_axis_time_tv).apply {
            TPViewUtils.setText(this, selectedTime)
        }
        if (showPopupNow) {
            popupWindow?.showAtLocation(this, Gravity.TOP or Gravity.START, x, yAxis)
        } else {
            // Width and height of -1 keep the popup's current size.
            popupWindow?.update(x, yAxis, -1, -1)
        }
    }

    /**
     * With initialFraction the popup appears at that time right after slide-in; without it,
     * pendingShow makes the first touch move create it.
     */
    fun animateVisibility(showing: Boolean, initialFraction: Float? = null) {
        // Hiding disables touch at once; showing enables it only in onAnimationEnd, so drags
        // during the slide-in are ignored.
        if (!showing) {
            touchable = false
        }
        // X goes from one full width to 0 to slide in from the right, and the reverse to slide
        // out.
        val anim = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, if (showing) 1f else 0f,
            Animation.RELATIVE_TO_SELF, if (showing) 0f else 1f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
        )
        anim.duration = TIME_AXIS_ANIMATION_DURATION
        startAnimation(anim)
        TPViewUtils.setVisibility(if (showing) View.VISIBLE else View.GONE, this)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                if (showing) {
                    touchable = true
                    restartAutoDismiss()
                    if (initialFraction != null) {
                        applyFraction(initialFraction)
                    } else {
                        pendingShow = true
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
    }

    /**
     * 关闭弹窗
     */
    private fun dismissPopup() {
        // The reference is cleared only when the popup was showing; otherwise it is kept and
        // reused by showPopup.
        popupWindow?.run { if (isShowing) { dismiss(); popupWindow = null } }
    }

    fun dismissIfVisible() {
        dismissPopup()
        // A bar still sliding in has touchable false and is not hidden here, although its popup is
        // already closed.
        if (visibility == View.VISIBLE && touchable) {
            removeCallbacks(dismissRunnable)
            animateVisibility(false)
            sectionListener?.onDismiss()
        }
    }

    fun cancelAutoDismiss() {
        removeCallbacks(dismissRunnable)
    }

    /**
     * Returns false while untouchable so the event is not consumed by this view.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!touchable) {
            return false
        }
        // Down and move fall through to drag handling. Up or cancel ends the drag. Every other
        // action is consumed without effect.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                setHourHighlight(selectedHour, false)
                restartAutoDismiss()
                // 86400000 ms is one day, so fraction 0.5 reports 43200000; the up position is
                // clamped by eventToFraction even if it lies outside the view.
                sectionListener?.onDragEnd((86400000 * eventToFraction(event)).toLong())
                return true
            }

            else -> return true
        }
        // A move outside the view is consumed but changes nothing and leaves the timer as it was.
        if (!isInside(event)) {
            return true
        }
        removeCallbacks(dismissRunnable)
        val fraction: Float = eventToFraction(event)
        updateTime(fraction)
        if (event.action == MotionEvent.ACTION_DOWN) {
            // The popup was already shown by applyFraction, so this down only moves it and clears
            // the flag.
            if (popupShown) {
                updatePopupPosition(fraction, false)
                popupShown = false
            } else {
                showPopup(fraction)
                if (pendingShow) {
                    pendingShow = false
                }
            }
        } else if (pendingShow) {
            // The slide-in ended without an initial fraction, so the first move creates the popup
            // here.
            showPopup(fraction)
            pendingShow = false
        } else {
            updatePopupPosition(fraction, false)
            popupShown = false
        }
        // Reported for both down and move, in milliseconds of the day.
        sectionListener?.onDragMove((86400000 * fraction).toLong())
        return true
    }

    fun setOnSectionAxisBarListener(listener: SectionAxisBarListener) {
        sectionListener = listener
    }

    /**
     * Overrides the flag that animateVisibility sets, for example to block drags while the bar is
     * visible.
     */
    fun setTouchable(touchable: Boolean) {
        this.touchable = touchable
    }

    interface SectionAxisBarListener {

        /**
         * 分段轴拖动进度回调
         *
         * @param time 时间
         */
        fun onDragMove(time: Long)

        /**
         * 分段轴拖动结束回调
         *
         * @param time 时间
         */
        fun onDragEnd(time: Long)

        /**
         * 分段轴消失回调
         */
        fun onDismiss()
    }
}
