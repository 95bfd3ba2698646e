package runtime

/**
 * Yields each int of an array in order as primitive ints, without boxing.
 */
public class IntArrayIterator(private val array: IntArray) : IntIterator() {
    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun nextInt(): Int {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Restores the index so later calls keep throwing.
            index--
            throw NoSuchElementException(e.message)
        }
    }

    private var index = 0
}
