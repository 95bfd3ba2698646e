/*
 * Holds a device's target-tracking capability flags, a pet-type bit mask and three numeric ranges,
 * with queries that turn the raw values into yes/no answers. The three range queries all go
 * through checkIsSupport, and the two pet queries each test one bit of supportPetType. Each public
 * query wraps its work in a MethodTrace enter/exit pair.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import tracelog.MethodTrace

data class TargetTrackCapability(var isSupportTargetTrackPeopleEnhance: Boolean = false,
                                 var isSupportTargetTrackVehicleEnhance: Boolean = false,
                                 var isSupportTargetTrackNonVehicleEnhance: Boolean = false,
                                 var isSupportTargetTrackPetEnhance: Boolean = false,
                                 var isSupportTargetTrackBackendBoxDisplay: Boolean = false,
                                 var isSupportSoundTrack: Boolean = false,
                                 var isSupportPeopleZoomTrack: Boolean = false,
                                 var isSupportArmingSchedule: Boolean = false,
                                 var supportPetType: Int = 0,
                                 var backTimeRange: IntArray = intArrayOf(),
                                 var trackTimeRange: IntArray = intArrayOf(),
                                 var trackScaleRange: DoubleArray = DoubleArray(0)
) {

    init {
        MethodTrace.enter(33491)
        MethodTrace.exit(33491)
    }

    // A range is supported when it holds two values and either bound is positive
    private fun checkIsSupport(value: Any?): Boolean {
        // Any value that is neither an IntArray nor a DoubleArray, null included, falls through to
        // false; the DoubleArray branch applies the same test for trackScaleRange.
        if (value is IntArray) {
            // Example: [0, 30] passes because the second bound is positive, while [0, 0], [-5, 0]
            // or the empty default array fails.
            if (value.size == 2 && (value[0] > 0 || value[1] > 0)) {
                return true
            }
        } else if (value is DoubleArray) {
            if (value.size == 2 && (value[0] > 0 || value[1] > 0)) {
                return true
            }
        }
        return false
    }

    private fun checkIsSupportPetType(petType: Int): Boolean {
        // Bitwise AND against the mask: with supportPetType 3 both bit 1 and bit 2 are set, so cat
        // and dog both report true, while the default 0 reports neither.
        return (supportPetType and petType) != 0
    }

    fun isSupportBackTimeSetting(): Boolean {
        MethodTrace.enter(33591)
        // also runs MethodTrace.exit after the result is computed but before it is returned, so
        // the trace pair closes on every call.
        return checkIsSupport(backTimeRange).also {
            MethodTrace.exit(33591)
        }
    }

    fun isSupportTrackScaleSetting(): Boolean {
        MethodTrace.enter(33597)
        return checkIsSupport(trackScaleRange).also {
            MethodTrace.exit(33597)
        }
    }

    fun isSupportTrackTimeSetting(): Boolean {
        MethodTrace.enter(33594)
        return checkIsSupport(trackTimeRange).also {
            MethodTrace.exit(33594)
        }
    }

    fun isSupportPetTypeCat(): Boolean {
        MethodTrace.enter(33604)
        // Bit value 1 in supportPetType marks cat support.
        return checkIsSupportPetType(1).also {
            MethodTrace.exit(33604)
        }
    }

    fun isSupportPetTypeDog(): Boolean {
        MethodTrace.enter(33609)
        // Bit value 2 in supportPetType marks dog support.
        return checkIsSupportPetType(2).also {
            MethodTrace.exit(33609)
        }
    }

}
