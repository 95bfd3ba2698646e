/*
 * Copies a collection's elements into an array by iterating it, without trusting the reported
 * size. Each function starts from `size`, grows by about half when the iterator yields more, and
 * trims or terminates when it yields fewer.
 */
package runtime

private val EMPTY: Array<out Any?> = emptyArray()

internal fun collectionToArray(collection: Collection<*>): Array<out Any?> {
    val size = collection.size
    if (size == 0) return EMPTY
    val it = collection.iterator()
    // The size can be nonzero while the iterator is already empty; both cases return the shared
    // empty array.
    if (!it.hasNext()) return EMPTY
    var i = 0
    @Suppress("UNCHECKED_CAST")
    var result = arrayOfNulls<Any>(size) as Array<Any?>
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            // Grow by about half, capped just below Int.MAX_VALUE
            val newCapacity: Int = (i * 3 + 1).ushr(1).let {
                if (it > i) it else if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError() else Int.MAX_VALUE - 2
            }
            result = java.util.Arrays.copyOf(result, newCapacity)
        } else if (!it.hasNext()) {
            // Fewer elements than `size` arrived, so only the filled prefix of length i is
            // returned.
            return java.util.Arrays.copyOf(result, i)
        }
    }
}

/**
 * Reuses `array` when it is large enough, otherwise allocates one of the same component type; when
 * it is reused with room left over, the slot after the last element is set to null.
 */
internal fun collectionToArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    val size = collection.size
    if (size == 0) {
        // An empty collection returns the caller's array, with slot 0 nulled when the array has
        // one.
        return array.apply { if (size < this.size) this[size] = null }
    }
    val it = collection.iterator()
    if (!it.hasNext()) {
        return array.apply { if (0 < this.size) this[0] = null }
    }
    var i = 0
    @Suppress("UNCHECKED_CAST")
    var destination: Array<Any?> =
        if (size <= array.size) array
        else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    while (true) {
        destination[i++] = it.next()
        if (i >= destination.size) {
            if (!it.hasNext()) return destination
            // Grow by about half, capped just below Int.MAX_VALUE
            val newCapacity: Int = (i * 3 + 1).ushr(1).let {
                if (it > i) it else if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError() else Int.MAX_VALUE - 2
            }
            destination = java.util.Arrays.copyOf(destination, newCapacity)
        } else if (!it.hasNext()) {
            // The caller's array keeps its identity and is marked with null after index i-1,
            // rather than being copied.
            if (destination === array) {
                array[i] = null
                return array
            }
            return java.util.Arrays.copyOf(destination, i)
        }
    }
}
