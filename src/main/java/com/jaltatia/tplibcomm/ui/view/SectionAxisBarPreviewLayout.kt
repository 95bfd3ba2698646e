/*
 * Shows a compact preview of the 24-hour axis that reports where a finger lifted as a fraction of
 * its height, and also reports long presses. It inflates its layout, colours the bands through
 * setSectionTypes, and collects whichever hour labels exist. onMeasure caps the height at 324dp
 * and hides more hour labels as the bar gets shorter. Touch reporting only observes events and
 * then hands them to normal dispatch, so the long-click listener still fires.
 */
package com.jaltatia.tplibcomm.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.util.TPViewUtils
import java.util.Locale
import kotlin.math.min
import app.deviceadd.IdRes
import res.LayoutIds

class SectionAxisBarPreviewLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val indexBarLayout: LinearLayout // 索引栏
    private val axisView: SectionAxisVerticalView // 分段轴视图

    private val timeTextViews = ArrayList<TextView>()

    /**
     * Starts true, and animateVisibility changes it at once rather than after the animation.
     */
    private var touchable = true

    private var touchListener: OnTouchPreviewBarListener? = null

    init {
        LayoutInflater.from(context).inflate(LayoutIds.layout_section_axis_bar_preview, this, true)
        axisView = findViewById(IdRes.prview_time_axis_bar)
        indexBarLayout = findViewById(IdRes.index_bar_layout)
        bindHourViews()
        setupLongClick()
    }

    private fun bindHourViews() {
        for (hour in 0..24) {
            val idName = "preview_time_axis_hour_%s_tv".format(String.format(Locale.ROOT, "%02d", hour))
            context.resources.getIdentifier(idName, "id", context.packageName).let {
                // Only labels that exist are added, so if some are missing the list is shorter
                // than 25 and its indexes no longer match hours.
                findViewById<TextView?>(it)?.let { textView -> timeTextViews.add(textView) }
            }
        }
    }

    private fun setupLongClick() {
        setOnLongClickListener {
            touchListener?.onLongPress()
            // Returns false, so the long click is reported as not handled.
            false
        }
    }

    /**
     * Looks at ACTION_UP before dispatch and always forwards the event; for example, a lift at y =
     * 162px on a 324px-tall bar reports 0.5.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (touchable) {
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP -> {
                    // Lifts outside the bounds are not reported, so the ratio stays within 0 to 1.
                    if (isInside(event)) {
                        touchListener?.onTouchEnd(event.y / height)
                    }
                }

                else -> {}
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * 判断触摸事件是否在控件范围内
     *
     * @return true：在控件范围内，false：在控件范围外
     */
    private fun isInside(event: MotionEvent): Boolean {
        return event.x >= 0f && event.x <= width && event.y >= 0f && event.y <= height
    }

    fun setSectionTypes(sectionTypes: IntArray) {
        axisView.setData(sectionTypes)
    }

    fun animateVisibility(show: Boolean) {
        if (!show) {
            touchable = false
        }
        val anim = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, if (show) 1f else 0f,
            Animation.RELATIVE_TO_SELF, if (show) 0f else 1f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
        )
        // Same 300 ms slide duration as the full axis bar.
        anim.duration = 300
        startAnimation(anim)
        TPViewUtils.setVisibility(if (show) View.VISIBLE else View.GONE, this)
        if (show) {
            touchable = true
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxHeight: Int = TPScreenUtils.dp2px(324)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // A size above 324dp becomes exactly 324dp; anything smaller becomes an AT_MOST limit.
        super.onMeasure(
            widthMeasureSpec,
            if (height > maxHeight) MeasureSpec.makeMeasureSpec(
                maxHeight,
                MeasureSpec.EXACTLY
            ) else MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
        )
        // Uses the spec size, not the measured result, so an unspecified spec of size 0 falls into
        // the 24 interval.
        val measuredHeight = min(height, maxHeight)
        var interval = 24
        // Example: 120dp gives interval 3, showing labels 00, 03 … 24; below 84dp only 00 and 24
        // remain; above 300dp every label shows.
        if (measuredHeight >= 0 && measuredHeight < TPScreenUtils.dp2px(84)) {
            interval = 24
        } else if (measuredHeight < TPScreenUtils.dp2px(108) && TPScreenUtils.dp2px(84) <= measuredHeight) {
            interval = 4
        } else if (measuredHeight <= TPScreenUtils.dp2px(156) && TPScreenUtils.dp2px(108) <= measuredHeight) {
            interval = 3
        } else if (measuredHeight <= TPScreenUtils.dp2px(300) && TPScreenUtils.dp2px(156) <= measuredHeight) {
            interval = 2
        } else {
            interval = 1
        }
        // Label 00 is always visible, since index 0 matches every interval.
        timeTextViews.withIndex().forEach { (index, textView) ->
            TPViewUtils.setVisibility(if (index % interval == 0) View.VISIBLE else View.GONE, textView)
        }
    }

    fun setOnTouchPreviewBarListener(listener: OnTouchPreviewBarListener) {
        touchListener = listener
    }

    /**
     * 时间轴预览条触摸监听
     *
     */
    interface OnTouchPreviewBarListener {
        /**
         * 触摸结束回调
         *
         * @param ratio 坐标点位占时间轴总长的比例
         */
        fun onTouchEnd(ratio: Float)

        /**
         * 触摸长按回调
         */
        fun onLongPress()
    }
}
