/*
 * Carries two optional warning thresholds, a count-difference line and a count-maximum line, as
 * mutable nullable Ints that default to null. Equality, hashing and toString all cover both fields
 * and are bracketed by MethodTrace calls.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class FDInfoConfig(
    var fdCountDifWarningLine: Int? = null,
    var fdCountMaxWarningLine: Int? = null
) {
    init {
        MethodTrace.begin(53738)
        MethodTrace.end(53738)
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(53784)
        if (this === other) {
            MethodTrace.end(53784)
            return true
        }

        if (other !is FDInfoConfig) {
            MethodTrace.end(53784)
            return false
        }

        // Comparing Int? with != treats two nulls as equal, so an unset threshold matches only
        // another unset one.
        if (this.fdCountDifWarningLine != other.fdCountDifWarningLine) {
            MethodTrace.end(53784)
            return false
        }

        if (this.fdCountMaxWarningLine != other.fdCountMaxWarningLine) {
            MethodTrace.end(53784)
            return false
        }

        MethodTrace.end(53784)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.begin(53773)
        // A null field hashes as 0. With dif 3 and max null, the result is 31 * 3 + 0 = 93. Both
        // fields are var, so changing one after the object is used as a hash key changes its hash.
        var result = fdCountDifWarningLine?.hashCode() ?: 0
        result = 31 * result + (fdCountMaxWarningLine?.hashCode() ?: 0)
        MethodTrace.end(53773)
        return result
    }

    override fun toString(): String {
        MethodTrace.begin(53763)
        val result = "FDInfoConfig(fdCountDifWarningLine=$fdCountDifWarningLine, fdCountMaxWarningLine=$fdCountMaxWarningLine)"
        MethodTrace.end(53763)
        return result
    }
}
