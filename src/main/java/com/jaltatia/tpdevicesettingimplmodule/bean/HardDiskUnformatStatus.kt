/*
 * Value holding a count and an ID array, with equals and hashCode overridden so the array is
 * compared by content, not by reference; every return path closes its trace marker first.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

data class HardDiskUnformatStatus(val count: Int, val hardDiskIDs: IntArray) {

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(18832)
        if (this === other) {
            MethodTrace.exit(18832)
            return true
        }
        if (javaClass != other?.javaClass) {
            MethodTrace.exit(18832)
            return false
        }

        other as HardDiskUnformatStatus

        if (count != other.count) {
            MethodTrace.exit(18832)
            return false
        }
        // Plain == on IntArray compares references, so contentEquals is needed for element-wise
        // equality.
        if (!hardDiskIDs.contentEquals(other.hardDiskIDs)) {
            MethodTrace.exit(18832)
            return false
        }

        MethodTrace.exit(18832)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(18836)
        var result = count
        // Mixes count with the array's content hash, so instances that equal each other hash
        // alike.
        result = 31 * result + hardDiskIDs.contentHashCode()
        MethodTrace.exit(18836)
        return result
    }
}
