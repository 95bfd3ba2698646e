/*
 * Turns a bit flag into display text built from string resources read through the application
 * context. Bits 1, 2, 4 and 8 each add one resource, always in that order, and other bits are
 * ignored. formatQuotedLabels wraps each label in double quotes and renders the list with its
 * toString, while joinFlagNames uses a second set of resources joined with '、'.
 */
package app.res.attr

import android.content.Context
import com.jaltatia.tplibcomm.app.BaseApplication
import tracelog.MethodTrace

object FilterLabelFormatter {
    init {
        MethodTrace.enter(18534)
        MethodTrace.exit(18534)
    }

    /** Returns the labels of the set flag bits as a list of quoted strings. */
    fun formatQuotedLabels(filterStatusFlag: Int): String {
        // Example, with the labels written as A and B: flag 5 sets bits 1 and 4 and gives ["A",
        // "B"], with a comma and a space between entries, while flag 0 gives [].
        MethodTrace.enter(18530)
        val context: Context = BaseApplication.getContext()
        val labels: MutableList<String> = ArrayList()
        if ((filterStatusFlag and 1) != 0) {
            labels.add(context.getString(StringResources.filterOnlineLabel))
        }
        if ((filterStatusFlag and 2) != 0) {
            labels.add(context.getString(StringResources.filterOfflineLabel))
        }
        if ((filterStatusFlag and 4) != 0) {
            labels.add(context.getString(StringResources.filterSharedEnableLabel))
        }
        if ((filterStatusFlag and 8) != 0) {
            labels.add(context.getString(StringResources.filterSharedDisableLabel))
        }
        // Each label gets literal double quotes before the list's toString adds brackets and
        // separators.
        val quotedLabels: MutableList<String> = ArrayList(labels.size)
        for (label: String? in labels) {
            quotedLabels.add("\"" + label + "\"")
        }
        val result: String = quotedLabels.toString()
        MethodTrace.exit(18530)
        return result
    }

    /** Joins the names of the set flag bits with '、'. */
    fun joinFlagNames(filterStatusFlag: Int): String {
        MethodTrace.enter(18499)
        val stringBuilder: StringBuilder = StringBuilder()
        val context: Context = BaseApplication.getContext()
        // Every appended name is followed by '、', so the separator count always equals the name
        // count and one trailing separator has to be trimmed below.
        if ((filterStatusFlag and 1) != 0) {
            stringBuilder.append(context.getString(StringResources.filterOnlineName))
            stringBuilder.append('、')
        }

        if ((filterStatusFlag and 2) != 0) {
            stringBuilder.append(context.getString(StringResources.filterOfflineName))
            stringBuilder.append('、')
        }

        if ((filterStatusFlag and 4) != 0) {
            stringBuilder.append(context.getString(StringResources.filterSharedEnableName))
            stringBuilder.append('、')
        }

        if ((filterStatusFlag and 8) != 0) {
            stringBuilder.append(context.getString(StringResources.filterSharedDisableName))
            stringBuilder.append('、')
        }
        // Dropping the last character removes the trailing separator, so flag 3 gives the two
        // names with one '、' between them; flag 0 leaves the empty string unchanged.
        var result: String = stringBuilder.toString()
        if (result.length > 0) {
            result = result.substring(0, result.length - 1)
        }
        MethodTrace.exit(18499)
        return result
    }
}
