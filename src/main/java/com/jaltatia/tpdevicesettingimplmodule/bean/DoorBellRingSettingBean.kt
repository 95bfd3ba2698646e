/*
 * Holds one ring setting as a volume, a type and an ID string, with equality, hashing and text
 * built by hand over all three fields and wrapped in entry and exit traces. Two instances with
 * equal fields compare equal and hash alike.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

data class DoorBellRingSettingBean(val ringVolume: Int = 0, val ringType: Int = 0, val ringID: String = "") {
    init {
        MethodTrace.enter(17753)
        MethodTrace.exit(17753)
    }
    /**
     * Fields are checked in declaration order and the first mismatch returns false, as does null
     * or another type; each return path calls the exit trace first.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(17795)
        if (this === other) {
            MethodTrace.exit(17795)
            return true
        }
        if (other is DoorBellRingSettingBean) {
            if (ringVolume != other.ringVolume) {
                MethodTrace.exit(17795)
                return false
            }
            if (ringType != other.ringType) {
                MethodTrace.exit(17795)
                return false
            }
            if (ringID != other.ringID) {
                MethodTrace.exit(17795)
                return false
            }
        } else {
            MethodTrace.exit(17795)
            return false
        }
        return true.also { MethodTrace.exit(17795) }
    }

    /**
     * Folds the fields with multiplier 31 in equals order; for example, volume 1, type 2 and ID
     * "a" give (1*31+2)*31+97 = 1120.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(17791)
        var result = ringVolume.hashCode()
        result = 31 * result + ringType.hashCode()
        result = 31 * result + ringID.hashCode()
        return result.also { MethodTrace.exit(17791) }
    }

    override fun toString(): String {
        MethodTrace.enter(17789)
        return "DoorBellRingSettingBean(ringVolume=$ringVolume, ringType=$ringType, ringID=$ringID)"
            .also { MethodTrace.exit(17789) }
    }
}
