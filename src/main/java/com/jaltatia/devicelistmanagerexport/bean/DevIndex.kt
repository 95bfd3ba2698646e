/*
 * Identifies a channel by device ID, channel number and group ID. Equality and hashing cover all
 * three fields, so two indexes with the same values match as map keys or set members.
 */
package com.jaltatia.devicelistmanagerexport.bean

import tracelog.MethodTrace

data class DevIndex(
    val devID: String,
    val channelID: Int,
    val groupID: String
){
    init {
        MethodTrace.begin(30603)
        MethodTrace.end(30603)
    }

    // Only instances of exactly this class are considered equal
    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(30637)
        if (this === other) {
            MethodTrace.end(30637)
            return true
        }
        if (DevIndex::class.java != other?.javaClass) {
            MethodTrace.end(30637)
            return false
        }
        // The class check above already guarantees a DevIndex, so this smart-casts other before
        // its fields are compared.
        if (other is DevIndex) {
            if (devID != other.devID) {
                MethodTrace.end(30637)
                return false
            }
            if (channelID != other.channelID) {
                MethodTrace.end(30637)
                return false
            }
            if (groupID != other.groupID) {
                MethodTrace.end(30637)
                return false
            }
        }
        MethodTrace.end(30637)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.begin(30652)
        var result = devID.hashCode()
        // Uses the usual 31-multiplier combine: with devID hash h and channelID 2, result is
        // 31*h+2 before groupID is mixed in, and Int overflow wraps silently.
        result = 31 * result + channelID
        result = 31 * result + groupID.hashCode()
        MethodTrace.end(30652)
        return result
    }
}
