/*
 * Walks an object array once from index 0, one element per `next`.
 */
package runtime

internal class ArrayIterator<T>(private val array: Array<T>) : Iterator<T> {
    override operator fun hasNext(): Boolean {
        return index < array.size
    }

    override operator fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment so the index stays at the array size and further calls fail the
            // same way.
            index--
            throw NoSuchElementException(e.message)
        }
    }

    private var index = 0
}
