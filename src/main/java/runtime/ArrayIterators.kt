/*
 * Entry points that pick the iterator type by array kind.
 */
package runtime

internal fun <T> iterator(array: Array<T>): Iterator<T> = ArrayIterator(array)

internal fun iterator(array: IntArray): IntIterator = IntArrayIterator(array)
