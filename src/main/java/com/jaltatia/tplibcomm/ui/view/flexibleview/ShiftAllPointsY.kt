/*
 * Function object that moves every point in the list along y by offset, changing the PointF
 * instances in place.
 */
package com.jaltatia.tplibcomm.ui.view.flexibleview

import android.graphics.PointF
import tracelog.MethodTrace

class ShiftAllPointsY(private val offset: Float) : (List<PointF>) -> Unit {
    override fun invoke(list: List<PointF>) {
        MethodTrace.enter(84007)
        for (item in list) {
            item.y += offset
        }
        MethodTrace.exit(84007)
    }
}
