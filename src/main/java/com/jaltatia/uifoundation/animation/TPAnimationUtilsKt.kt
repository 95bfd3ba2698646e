/*
 * Sets a view's layout height, then reassigns its layout params so the view requests a new layout
 * with it.
 */
@file:JvmName("TPAnimationUtilsKt")

package com.jaltatia.uifoundation.animation

import android.view.View
import android.view.ViewGroup
import tracelog.MethodTrace

internal fun View.setHeight(height: Int) {
    MethodTrace.enter(448)
    (layoutParams as ViewGroup.LayoutParams).apply {
        this.height = height
        layoutParams = this
    }
    MethodTrace.exit(448)
}
