/*
 * Function object that moves every point in the list along x by offset, changing the PointF
 * instances in place.
 */
package com.jaltatia.tplibcomm.ui.view.flexibleview

import android.graphics.PointF
import tracelog.MethodTrace

class ShiftAllPointsX(private val offset: Float) : (List<PointF>) -> Unit {
    override fun invoke(list: List<PointF>) {
        MethodTrace.enter(83997)
        for (item in list) {
            item.x += offset
        }
        MethodTrace.exit(83997)
    }
}
