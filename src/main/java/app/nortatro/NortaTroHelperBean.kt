/*
 * Describes one tag at a point, with one or more integer ids, a name, a tag style that defaults to
 * IPC, an edge rectangle and a locator mode. The secondary constructor wraps a single id into the
 * array and picks the style from a speaker flag. Equality and hashing are overridden so that only
 * id, location, name and style count.
 */
package app.nortatro

import android.graphics.PointF
import android.graphics.RectF
import com.jaltatia.tpplayexport.ui.NortaTroView
import tracelog.MethodTrace

data class NortaTroHelperBean(
    var id: IntArray,
    val location: PointF,
    val name: String,
    var style: NortaTroView.TagStyle = NortaTroView.TagStyle.IPC,
    val edgeRectF: RectF = RectF(),
    var locatorMode: NortaTroView.LocatorMode = NortaTroView.LocatorMode.BOTTOM_LEFT
) {
    init {
        MethodTrace.enter(49434)
        MethodTrace.exit(49434)
    }


    /**
     * Example: (7, p, "A", true) builds id [7] with the SPEAKER style and leaves the edge rect and
     * locator mode at their defaults.
     */
    constructor(id: Int, location: PointF, name: String, isSpeaker: Boolean) : this(
        intArrayOf(id),
        location,
        name,
        if (isSpeaker) NortaTroView.TagStyle.SPEAKER else NortaTroView.TagStyle.IPC
    ) {
        MethodTrace.enter(49492)
        MethodTrace.exit(49492)
    }

    // Edge rect and locator mode are not part of equality
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(49512)
        if (this === other) {
            MethodTrace.exit(49512)
            return true
        }
        if (javaClass != other?.javaClass) {
            MethodTrace.exit(49512)
            return false
        }
        other as NortaTroHelperBean
        // The IntArray id goes through NortaTroHelper.isIdEqual because the generated data-class
        // equality would compare array references.
        val result = NortaTroHelper.isIdEqual(id, other.id) && location == other.location &&
            name == other.name && style == other.style
        MethodTrace.exit(49512)
        return result
    }

    override fun hashCode(): Int {
        MethodTrace.enter(49520)
        // contentHashCode hashes the array by its elements, so two beans holding separate arrays
        // [3, 5] contribute the same id hash.
        val result =
            ((id.contentHashCode() * 31 + location.hashCode()) * 31 + name.hashCode()) * 31 + style.hashCode()
        MethodTrace.exit(49520)
        return result
    }
}
