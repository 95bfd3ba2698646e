/*
 * Gives a (Long) -> String function value that ignores its millisecond argument and yields an
 * empty string, tracing each invoke.
 */
package app.motor

import tracelog.MethodTrace

/*
 * V[EmptyStringFormatter]: Formatter that always returns empty string.
 */
object EmptyStringFormatter : (Long) -> String {

    init {
        MethodTrace.enter(4221)
        MethodTrace.exit(4221)
    }

    /**
     * Any input, including zero or a negative value, maps to the same empty string.
     */
    fun formatTimestamp(milliseconds: Long): String {
        return ""
    }

    override fun invoke(milliseconds: Long): String {
        MethodTrace.enter(4220)
        val result = formatTimestamp(milliseconds)
        MethodTrace.exit(4220)
        return result
    }
}
