/*
 * Axis-aligned rectangle given by its edges; area multiplies width by height.
 */
package media.detect.box

class BoxRect(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float
) {
    fun area() = (right - left) * (bottom - top)
}
