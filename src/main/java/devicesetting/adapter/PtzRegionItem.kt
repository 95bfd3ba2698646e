/*
 * Pairs a numeric id with a flag for whether a region is set. Equality and hashing both use the
 * two fields, so toggling hasSetRegion changes both the result of equals and the hash code.
 */
package devicesetting.adapter

import tracelog.MethodTrace

data class PtzRegionItem(
    val id: Int,
    var hasSetRegion: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PtzRegionItem) return false

        if (id != other.id) return false
        if (hasSetRegion != other.hasSetRegion) return false

        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(98909)
        var result = id.hashCode()
        // For id 4 with a region set, the hash is 31 * 4 + 1 = 125.
        result = 31 * result + if (hasSetRegion) 1 else 0
        MethodTrace.exit(98909)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(98908)
        val str = "PTZRegionItem(id=$id, hasSetRegion=$hasSetRegion)"
        MethodTrace.exit(98908)
        return str
    }

}
