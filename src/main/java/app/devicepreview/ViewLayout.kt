/*
 * Set a view's height in pixels by writing it into its existing layout params and reassigning
 * them; the view must already have layout params.
 */
package app.devicepreview

import android.view.View
import android.view.ViewGroup
import tracelog.MethodTrace

/**
 * 设置view高度 单位像素
 * @param height 需要把dp转换为px
 */
fun View.setHeight(height: Int) {
    MethodTrace.enter(50255)
    this.setLayoutParamsHeight(height)
    MethodTrace.exit(50255)
}

fun View.setLayoutParamsHeight(height: Int) {
    MethodTrace.enter(50251)
    (this.layoutParams as ViewGroup.LayoutParams).apply {
        this.height = height
        // Reassigning through the setter makes the view request a new layout, which a bare field
        // write would not.
        this@setLayoutParamsHeight.layoutParams = this
    }
    MethodTrace.exit(50251)
}
