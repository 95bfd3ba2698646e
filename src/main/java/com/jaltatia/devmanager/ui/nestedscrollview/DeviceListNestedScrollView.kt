/*
 * Takes vertical scrolling from its nested RecyclerView until it has scrolled past a top area of
 * height topControlHeight, then lets the list scroll. onScrollChanged keeps scrollOffset current
 * for onNestedPreScroll, and onMeasure sizes rv_nested_list to this view's height so it fills the
 * viewport once the top area is gone.
 */
package com.jaltatia.devmanager.ui.nestedscrollview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.resources.R
import tracelog.MethodTrace

class DeviceListNestedScrollView(context: Context, attrs: AttributeSet) : NestedScrollView(context, attrs) {

    private var scrollOffset = 0
    private var topControlHeight = 0
    private var recyclerView: RecyclerView? = null
    /**
     * 在nestedScroll子View（RecyclerView）自己滚动前被调用
     * 父View决定预先消耗部分或全部滚动距离
     */
    override fun onNestedPreScroll(
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        MethodTrace.enter(77725)
        // 当scrollView还未滚过顶部控件区域时，优先滚动当前View
        // 用consumed告诉rv，上下滚动已被消耗
        if (scrollOffset < topControlHeight) {
            // Example: topControlHeight 200, offset 150, dy 80 scrolls this view by 80 and the
            // list gets nothing, so the offset can pass the top height by up to one step.
            consumed[0] = dx
            consumed[1] = dy
            scrollBy(0, dy)
        }
        // 滚动偏移为0时交由父类处理
         if (scrollOffset <= 0) {
            super.onNestedPreScroll(target, dx, dy, consumed, type)
        }
        MethodTrace.exit(77725)
    }
    override fun onFinishInflate() {
        MethodTrace.enter(77726)
        super.onFinishInflate()
        recyclerView = findViewById(R.id.rv_nested_list)
        MethodTrace.exit(77726)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        MethodTrace.enter(77733)
        // 用当前已测得的高度设置RecyclerView的layout高度
        recyclerView?.let {
            // Requires rv_nested_list to sit directly in a LinearLayout; other params make this
            // cast throw.
            val lp = it.layoutParams as LinearLayout.LayoutParams
            // measuredHeight is from the previous pass (0 before the first); reassigning
            // layoutParams requests another layout, so the list height catches up one pass later.
            lp.height = measuredHeight
            it.layoutParams = lp
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        MethodTrace.exit(77733)
    }

    /**
     * 记录当前纵向滚动偏移
     */

    override fun onScrollChanged(
        l: Int,
        t: Int,
        oldL: Int,
        oldT: Int
    ) {
        MethodTrace.enter(77735)
        super.onScrollChanged(l, t, oldL, oldT)
        scrollOffset = t
        MethodTrace.exit(77735)
    }

    /**
     * Height in pixels; while it is 0, nothing is intercepted.
     */
    fun setTopControlHeight(topControlHeight: Int) {
        this.topControlHeight = topControlHeight
    }

}
