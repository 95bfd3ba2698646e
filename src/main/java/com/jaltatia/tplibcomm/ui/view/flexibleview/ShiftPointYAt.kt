/*
 * Function object that adds offset to the y of the single point at index, changing that PointF in
 * place.
 */
package com.jaltatia.tplibcomm.ui.view.flexibleview

import android.graphics.PointF
import tracelog.MethodTrace

class ShiftPointYAt(private val index: Int, private val offset: Float) : (List<PointF>) -> Unit {
    override fun invoke(list: List<PointF>) {
        MethodTrace.enter(84035)
        // An out-of-range index leaves the list unchanged; exit is still traced before returning.
        if (index < 0 || index >= list.size) {
            MethodTrace.exit(84035)
            return
        }

        list[index].y += offset
        MethodTrace.exit(84035)
    }
}
