/*
 * A vertical 24-hour axis that reports where it is tapped as a fraction of its height and forwards
 * long presses to a listener. Measuring caps the height at 324dp and, depending on the resulting
 * height, shows every label or only every 2nd, 3rd, 4th or 24th hour label. updateVisibility
 * slides the bar in or out sideways and turns tap reporting on or off.
 */
package com.jaltatia.uifoundation.view.sectionaxisbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.uifoundation.R
import com.jaltatia.util.TPViewUtils
import java.util.Locale
import tracelog.MethodTrace

class SectionAxisBar : LinearLayout {

    private var touchListener: OnBarTouchListener? = null

    private val timeTvList = ArrayList<TextView>()

    private val axisVerticalView: SectionAxisVerticalView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        MethodTrace.enter(11492)
        LayoutInflater.from(context).inflate(R.layout.view_section_axis_bar, this, true)
        axisVerticalView = findViewById(R.id.section_axis_bar)
        initTimeTvList()
        setupLongPress()
        MethodTrace.exit(11492)
    }

    /**
     * Gates only the tap report in dispatchTouchEvent; long presses still reach the listener.
     */
    private var interactive = true

    private fun initTimeTvList() {
        MethodTrace.enter(11509)
        // 24小时的刻度
        for (i in 0..24) {
            val resId = context.resources.getIdentifier(
                String.format("section_axis_hour_%s_tv", String.format(Locale.ROOT, "%02d", i)),
                "id", context.packageName
            )
            // Labels whose id is missing are skipped, so a list index matches its hour only when
            // all 25 exist.
            findViewById<TextView>(resId)?.let { timeTvList.add(it) }
        }
        MethodTrace.exit(11509)
    }

    /**
     * Reports on ACTION_UP inside the bounds. For example, y = 150 on a 300px bar gives 0.5. The
     * event is always passed on to super, so the long-click handling still runs.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        MethodTrace.enter(11526)
        if (interactive) {
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP -> {
                    if (isWithinBarArea(event)) {
                        touchListener?.onTouch((event.y / height))
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event).also {
            MethodTrace.exit(11526)
        }
    }

    /**
     * Heights above 324dp become exactly 324dp; anything else becomes at most the given size.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        MethodTrace.enter(11552)
        val maxHeight = TPScreenUtils.dp2px(324)

        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val sizedHeightMeasureSpec = if (heightSize > maxHeight) {
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY)
        } else {
            MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST)
        }

        super.onMeasure(widthMeasureSpec, sizedHeightMeasureSpec)
        val onMeasureHeight = heightSize.coerceAtMost(maxHeight)

        // Picks every nth label to show. Below 84dp only hours 00 and 24 are shown; a 200dp height
        // gives a gap of 2, showing hours 00, 02 … 24. A height of 0 falls into the first range.
        val gap = when {
            onMeasureHeight in 0..<TPScreenUtils.dp2px(84) -> 24
            onMeasureHeight in TPScreenUtils.dp2px(
                84)..<TPScreenUtils.dp2px(108) -> 4

            onMeasureHeight in TPScreenUtils.dp2px(
                108)..TPScreenUtils.dp2px(156) -> 3

            onMeasureHeight in TPScreenUtils.dp2px(
                156)..TPScreenUtils.dp2px(300) -> 2

            else -> 1
        }

        timeTvList.forEachIndexed { index, view ->
            TPViewUtils.setVisibility(if (index % gap == 0) VISIBLE else GONE, view)
        }
        MethodTrace.exit(11552)
    }

    fun setOnTouchBarListener(touchListener: OnBarTouchListener) {
        MethodTrace.enter(11521)
        this.touchListener = touchListener
        MethodTrace.exit(11521)
    }


    fun updateIndexList(indexList: ArrayList<Triple<Float, Float, Int>>) {
        MethodTrace.enter(11557)
        axisVerticalView.setData(indexList)
        MethodTrace.exit(11557)
    }

    /**
     * Same sideways slide as the amplified bar, but interaction is switched on at once instead of
     * after the animation.
     */
    fun updateVisibility(visible: Boolean) {
        MethodTrace.enter(11568)
        if (!visible)
            this.interactive = false

        val anim = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            if (visible) 1.0f else 0f, Animation.RELATIVE_TO_SELF,
            if (visible) 0f else 1.0f, Animation.RELATIVE_TO_SELF,
            0F, Animation.RELATIVE_TO_SELF, 0F
        )
        anim.duration = 300
        this.startAnimation(anim)
        TPViewUtils.setVisibility(if (visible) VISIBLE else GONE, this)
        if (visible) {
            this.interactive = true

        }
        MethodTrace.exit(11568)
    }

    private fun setupLongPress() {
        MethodTrace.enter(11511)
        // Returning false reports the long click as not consumed.
        setOnLongClickListener { view ->
            MethodTrace.enter(11516)
            touchListener?.onLongPress()
            MethodTrace.exit(11516)
            false; }
        MethodTrace.exit(11511)
    }

    private fun isWithinBarArea(event: MotionEvent): Boolean {
        MethodTrace.enter(11510)
        return (event.x >= 0 && event.x <= width && event.y >= 0 &&
                event.y <= height).also {
            MethodTrace.exit(11510)
        }
    }

    interface OnBarTouchListener {
        fun onLongPress()
        /**
         * The fraction is the tap's y divided by the bar height, from 0 at the top to 1 at the
         * bottom.
         */
        fun onTouch(fraction: Float)
    }

    companion object
}
