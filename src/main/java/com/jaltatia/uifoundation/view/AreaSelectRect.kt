/*
 * A LinearLayout that inflates view_area_select_rect and acts as a movable rectangle. Callers
 * place and size it with updateAreaLayout, then ask isAreaContainsLocation whether a point in the
 * parent's coordinates falls inside it.
 */
package com.jaltatia.uifoundation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.jaltatia.uifoundation.R
import tracelog.MethodTrace

class AreaSelectRect : LinearLayout {

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        MethodTrace.enter(5845)
        LayoutInflater.from(context).inflate(R.layout.view_area_select_rect, this, true)
        MethodTrace.exit(5845)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        MethodTrace.enter(5853)
        MethodTrace.exit(5853)
    }

    constructor(context: Context) : this(context, null, 0) {
        MethodTrace.enter(5857)
        MethodTrace.exit(5857)
    }

    /**
     * 判断是否有一个坐标落入矩形范围内
     *
     * @return true代表落入
     */
    fun isAreaContainsLocation(locationX: Float, locationY: Float): Boolean {
        MethodTrace.enter(5868)
        val isContains: Boolean
        // A view that is INVISIBLE or GONE never contains a point. The bounds use x and y, which
        // include translation, and every edge counts as inside: with x = 10 and width = 100,
        // locationX 10 and 110 both count.
        if (visibility == VISIBLE) {
            val rectStartLocationX = x
            val rectEndLocationX = x + width
            val rectStartLocationY = y
            val rectEndLocationY = y + height
            isContains =
                ((rectStartLocationX <= locationX && locationX <= rectEndLocationX) && (rectStartLocationY <= locationY && locationY <= rectEndLocationY))
        } else {
            isContains = false
        }
        MethodTrace.exit(5868)
        return isContains
    }

    /**
     * 局部更新
     */
    fun updateAreaLayout(x: Float, y: Float, rectWidth: Int, rectHeight: Int) {
        MethodTrace.enter(5863)
        // Without a parent nothing changes. The position is applied before the layout params
        // check, so a view lacking layout params still moves but keeps its size.
        parent?.run {

        } ?: run {
            MethodTrace.exit(5863)
            return
        }
        setX(x)
        setY(y)
        layoutParams?.run {

        } ?: run {
            MethodTrace.exit(5863)
            return
        }
        (layoutParams as ViewGroup.LayoutParams).apply {
            width = rectWidth
            height = rectHeight
            // Reassigning the params requests a new layout, so the new width and height take
            // effect.
            setLayoutParams(this)
        }
        MethodTrace.exit(5863)
    }
}
