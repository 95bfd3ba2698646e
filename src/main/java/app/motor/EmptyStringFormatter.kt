package app.motor

import tracelog.MethodTrace

/*
 * V[EmptyStringFormatter]: Formatter that always returns empty string.
 */
object EmptyStringFormatter : (Long) -> String {

    init {
        MethodTrace.v(4221)
        MethodTrace.y(4221)
    }

    /**
     * The millisecond value is ignored, so every timestamp formats to an empty string, including
     * zero and negative values.
     */
    fun formatTimestamp(milliseconds: Long): String {
        return ""
    }

    override fun invoke(milliseconds: Long): String {
        MethodTrace.v(4220)
        val result = formatTimestamp(milliseconds)
        MethodTrace.y(4220)
        return result
    }
}
