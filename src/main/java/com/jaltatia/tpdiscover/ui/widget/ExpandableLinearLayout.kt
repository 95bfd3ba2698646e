/*
 * A layout that clips its first child TextView to a set number of lines and uses its second child
 * TextView as an expand/collapse toggle. onFinishInflate binds the two children. onMeasure
 * recomputes the line count and clamps the title height, but only while needsMeasure is set, which
 * is initially and after setTitleText. A toggle click animates the title's height between the
 * clipped and full text height. While the animation runs, touch events are intercepted so the
 * children cannot be tapped.
 */
package com.jaltatia.tpdiscover.ui.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.res.StringRes
import tracelog.MethodTrace

class ExpandableLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var titleView: TextView? = null
    private var toggleView: TextView? = null

    /**
     * True while the full text is shown. onToggleClick flips it, and onMeasure resets it to false
     * whenever it clips the text.
     */
    private var expanded = false
    /**
     * The title's total line count, filled in by onMeasure and used as the target when expanding.
     */
    private var actualLines = 0
    /**
     * The number of lines left visible while collapsed, 4 by default.
     */
    private var expandedLines = 4
    /**
     * Set when the title text changes, so the next onMeasure recalculates lines, height and toggle
     * state. Otherwise a height set by the animation would be overwritten on every layout pass.
     */
    private var needsMeasure = true
    private var interceptTouch = false

    /**
     * Expects the title at child index 0 and the toggle at index 1. A child that is not a TextView
     * is cast to null, and the features that depend on it are silently skipped.
     */
    private fun bindViews() {
        MethodTrace.enter(56312)
        if (titleView == null || toggleView == null) {
            titleView = getChildAt(0) as? TextView
            toggleView = getChildAt(1) as? TextView
            toggleView?.setOnClickListener { view: View ->
                onToggleClick(view)
            }
        }
        MethodTrace.exit(56312)
    }

    /**
     * Returning true during an animation sends touches to this layout instead of its children, so
     * the toggle cannot be pressed again mid-animation.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return interceptTouch
    }

    override fun onFinishInflate() {
        MethodTrace.enter(56351)
        super.onFinishInflate()
        bindViews()
        MethodTrace.exit(56351)
    }

    /**
     * Does nothing if no title view was bound.
     */
    fun setTitleText(text: String?) {
        MethodTrace.enter(56377)
        titleView?.let {
            needsMeasure = true
            it.text = text
            requestLayout()
        }
        MethodTrace.exit(56377)
    }


    private fun onToggleClick(v: View) {
        MethodTrace.enter(56409)
        if (expanded) {
            // getLineTop(expandedLines) is the height of the first expandedLines lines. For
            // example, with 4 lines of 20px each and no spacing, it gives 80. Without a text
            // layout the height falls back to 0.
            val newCollapsedHeight = titleView?.layout?.getLineTop(expandedLines) ?: 0
            animateHeight(newCollapsedHeight)
            toggleView?.text = context.getString(StringRes.expand)
            expanded = false
        } else {
            // getLineTop(actualLines) is the bottom of the last line, which is the full text
            // height.
            val newExpandedHeight = titleView?.layout?.getLineTop(actualLines) ?: 0
            animateHeight(newExpandedHeight)
            toggleView?.text = context.getString(StringRes.collapse)
            expanded = true
        }
        MethodTrace.exit(56409)
    }

    private fun animateHeight(height: Int) {
        MethodTrace.enter(56367)
        titleView?.let {
            val currentHeight = it.height
            // Starts from the title's current height, so a reversal begins from wherever the title
            // stands now.
            val animator = ValueAnimator.ofInt(currentHeight, height)

            animator.addUpdateListener { valueAnimator ->
                MethodTrace.enter(56422)
                val newHeight = valueAnimator.animatedValue as? Int
                val layoutParams = it.layoutParams
                newHeight?.let {
                    layoutParams.height = newHeight
                }
                // Reassigning layoutParams makes the title pick up the new height each frame.
                it.layoutParams = layoutParams
                requestLayout()
                MethodTrace.exit(56422)
            }
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    MethodTrace.enter(56220)
                    interceptTouch = false
                    MethodTrace.exit(56220)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                    MethodTrace.enter(56216)
                    interceptTouch = true
                    MethodTrace.exit(56216)
                }

            })
            animator.setDuration(300).start()
        }
        MethodTrace.exit(56367)
    }

    /**
     * When no remeasure is pending, a plain measure keeps the height last set by onMeasure or by
     * the animation.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        MethodTrace.enter(56348)
        if (!needsMeasure) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            MethodTrace.exit(56348)
            return
        }

        // Cleared before the layoutParams changes below, so the relayout they request takes the
        // plain path.
        needsMeasure = false

        // first, measure how long the text will take
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        titleView?.let {
            val layoutParams = it.layoutParams
            actualLines = it.lineCount
            // For example, with 3 lines and a limit of 4, the title gets its full height and the
            // toggle is removed from layout.
            if (actualLines <= expandedLines) { // text fits, no toggle needed
                val newHeight = it.layout.getLineTop(it.lineCount)
                if (layoutParams.height != newHeight) {
                    layoutParams.height = newHeight
                    it.layoutParams = layoutParams
                }
                toggleView?.visibility = View.GONE
            } else {
                // Text longer than the limit is clipped to the first expandedLines lines, and the
                // toggle resets to its expand state.
                val newHeight = it.layout.getLineTop(expandedLines)
                if (layoutParams.height != newHeight) {
                    layoutParams.height = newHeight
                    it.layoutParams = layoutParams
                }
                toggleView?.visibility = View.VISIBLE
                toggleView?.text = it.context.getString(StringRes.expand)
                expanded = false
            }

            // A second measure lets the new title height count in this same pass.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
        MethodTrace.exit(56348)
    }

    /**
     * Does not set needsMeasure or request a layout. The new value is used only by the next toggle
     * click or by the remeasure that follows setTitleText.
     */
    fun setExpandedLines(lines: Int) {
        expandedLines = lines
    }

    private companion object
}
