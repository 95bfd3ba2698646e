/*
 * Pairs an optional chart highlight with a color int and gives value equality, hashing and a
 * string form over both fields, with each method wrapped in trace calls.
 */
package oblavik

import com.github.mikephil.charting.highlight.Highlight
import tracelog.MethodTrace

data class HighlightColor(val highlight: Highlight?, val color: Int) {

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(106783)
        if (this === other) {
            MethodTrace.exit(106783)
            return true
        }
        if (other is HighlightColor) {
            // Highlights are compared with their own equals, and two null highlights count as
            // equal.
            if (highlight != other.highlight) {
                MethodTrace.exit(106783)
                return false
            }
            if (color != other.color) {
                MethodTrace.exit(106783)
                return false
            }

            MethodTrace.exit(106783)
            return true
        }
        MethodTrace.exit(106783)
        return false
    }

    override fun hashCode(): Int {
        MethodTrace.enter(106782)
        // A null highlight hashes as 0, then the color is folded in with 31, so equal pairs hash
        // alike.
        var result = highlight?.hashCode() ?: 0
        result = 31 * result + color.hashCode()
        MethodTrace.exit(106782)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(106781)
        val string = "AnotherHighlight(highlight=$highlight, color=$color)"
        MethodTrace.exit(106781)
        return string
    }
}
