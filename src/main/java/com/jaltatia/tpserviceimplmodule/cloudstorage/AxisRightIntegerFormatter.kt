/*
 * Labels an MPAndroidChart axis with integers by dropping any fraction toward zero, so 4.7 becomes
 * "4" and -0.6 becomes "0".
 */
package com.jaltatia.tpserviceimplmodule.cloudstorage

import com.github.mikephil.charting.formatter.ValueFormatter
import tracelog.MethodTrace

class AxisRightIntegerFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        MethodTrace.enter(38550)
        val result = value.toInt().toString()
        MethodTrace.exit(38550)
        return result
    }
}
