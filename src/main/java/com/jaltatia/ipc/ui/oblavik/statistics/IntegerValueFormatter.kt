/*
 * Renders chart values as whole numbers by truncating toward zero, so 2.9 becomes 2.
 */
package com.jaltatia.ipc.ui.oblavik.statistics

import com.github.mikephil.charting.formatter.ValueFormatter

class IntegerValueFormatter: ValueFormatter() {
    override fun getFormattedValue(f: Float): String {
        return f.toInt().toString()
    }
}
