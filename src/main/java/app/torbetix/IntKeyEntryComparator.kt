/*
 * Orders Int-keyed map entries by ascending key and ignores their values, so entries with equal
 * keys compare as 0.
 */
package app.torbetix

import tracelog.MethodTrace
import java.util.Comparator

internal class IntKeyEntryComparator<T> : Comparator<MutableMap.MutableEntry<Int, T>> {
    override fun compare(o1: MutableMap.MutableEntry<Int, T>, o2: MutableMap.MutableEntry<Int, T>): Int {
        MethodTrace.enter(13104)
        val compare = compareValues(o1.key, o2.key)
        MethodTrace.exit(13104)
        return compare
    }
}
