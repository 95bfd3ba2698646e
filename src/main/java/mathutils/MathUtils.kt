package mathutils

/** Small numeric helpers of the album dialogs. */
object MathUtils {

    /** [value], at most [max]: a grid's span count for [value] items, e.g. 5 items in 3 columns. */
    fun coerce(value: Int, max: Int): Int = value.coerceAtMost(max)
}
