/*
 * Formats chart axis values as whole numbers by truncating toward zero, so 2.9 shows as "2" and
 * -1.5 as "-1".
 */
package com.jaltatia.tpserviceimplmodule.cloudstorage

import com.github.mikephil.charting.formatter.ValueFormatter
import tracelog.MethodTrace

class AxisLeftIntegerFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        MethodTrace.enter(38544)
        val result = value.toInt().toString()
        MethodTrace.exit(38544)
        return result
    }
}
