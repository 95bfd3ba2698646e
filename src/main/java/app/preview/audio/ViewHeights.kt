/*
 * View extensions that set a fixed height by writing to the layout params and assigning them back,
 * so the new height is applied.
 */
package app.preview.audio

import android.view.View
import android.view.ViewGroup
import tracelog.MethodTrace

fun View.applyHeight(h: Int) {
    MethodTrace.enter(52714)
    // The layoutParams must already be set; the cast throws if they are null.
    val lp = layoutParams as ViewGroup.LayoutParams
    lp.height = h
    layoutParams = lp
    MethodTrace.exit(52714)
}

/** 设置 View 高度 */
fun View.setHeight(h: Int) {
    MethodTrace.enter(52717)
    applyHeight(h)
    MethodTrace.exit(52717)
}
