package com.jaltatia.ipc.ui.oblavik.statistics

import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * Renders chart values rounded to one decimal place, so 3.14 becomes 3.1.
 */
class OneDecimalValueFormatter : ValueFormatter(){

    override fun getFormattedValue(f: Float): String {
        return String.format("%.1f", f)
    }
}
