/*
 * Walks a SparseArray's values by position from 0 to size()-1, which is ascending key order.
 */
package app.util

import android.util.SparseArray

fun <T> SparseArray<T>.valueIterator(): Iterator<T> {
    return object : Iterator<T> {
        private var index = 0

        override fun hasNext() = index < size()

        override fun next() = valueAt(index++)
    }
}
