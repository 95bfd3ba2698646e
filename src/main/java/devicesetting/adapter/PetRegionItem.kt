/*
 * Pairs an area type with a flag for whether a region has been set for it. equals, hashCode and
 * toString are written out over the same two fields, so two items with equal type and flag compare
 * equal and hash alike.
 */
package devicesetting.adapter

import app.res.AreaType
import tracelog.MethodTrace

data class PetRegionItem(
    val type: AreaType,
    var hasSetRegion: Boolean
) {
    init {
        MethodTrace.enter(98949)
        MethodTrace.exit(98949)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PetRegionItem) return false

        if (type != other.type) return false
        if (hasSetRegion != other.hasSetRegion) return false

        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(98953)
        var result = type.hashCode()
        // For a type whose hash is 2 and a set region, the result is 31 * 2 + 1 = 63.
        result = 31 * result + if (hasSetRegion) 1 else 0
        MethodTrace.exit(98953)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(98952)
        val str = "PetRegionItem(type=$type, hasSetRegion=$hasSetRegion)"
        MethodTrace.exit(98952)
        return str
    }
}
