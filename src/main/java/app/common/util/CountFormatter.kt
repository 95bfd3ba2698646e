/*
 * Formats a count: a resource word for zero, the digits for 1 to 9999, and otherwise tenths of ten
 * thousand followed by a unit string.
 */
package app.common.util

import android.content.res.Resources
import app.res.StringRes
import kotlin.math.roundToInt
import tracelog.MethodTrace

object CountFormatter {
    @JvmStatic
    fun formatCount(resources: Resources, count: Int): String {
        MethodTrace.begin(57865)
        val displayString = when {
            count == 0 -> resources.getString(StringRes.discover_common_none)
            count in 1..9999 -> count.toString()
            else -> {
                // For 12345: 12.345 rounds to 12, giving 1.2.
                val rounded = (count / 10000f * 10).roundToInt() / 10f
                "$rounded${resources.getString(StringRes.count_unit_ten_thousand)}"
            }
        }
        MethodTrace.end(57865)
        return displayString
    }
}
