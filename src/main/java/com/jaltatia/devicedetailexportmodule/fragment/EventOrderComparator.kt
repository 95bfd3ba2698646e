/*
 * Sorts detection types into a fixed rank: motion, person, vehicle, cry, cat, dog, tamper, litter,
 * then every other type. compare maps both arguments to ranks 0 to 8 and compares the two
 * integers.
 */
package com.jaltatia.devicedetailexportmodule.fragment

import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import tracelog.MethodTrace

class EventOrderComparator<T> : Comparator<IPCAppBaseConstants.DetectType> {
    override fun compare(first: IPCAppBaseConstants.DetectType, second: IPCAppBaseConstants.DetectType): Int {
        MethodTrace.enter(26921)
        val sourceIndex = when (first) {
            IPCAppBaseConstants.DetectType.MOTION -> 0
            IPCAppBaseConstants.DetectType.PERSON -> 1
            IPCAppBaseConstants.DetectType.VEHICLE -> 2
            IPCAppBaseConstants.DetectType.CRY -> 3
            IPCAppBaseConstants.DetectType.CAT -> 4
            IPCAppBaseConstants.DetectType.DOG -> 5
            IPCAppBaseConstants.DetectType.TAMPER -> 6
            IPCAppBaseConstants.DetectType.LITTER -> 7
            else -> 8
        }

        // This table must match the one above, or comparisons stop being consistent and the
        // ordering is no longer total.
        val targetIndex = when (second) {
            IPCAppBaseConstants.DetectType.MOTION -> 0
            IPCAppBaseConstants.DetectType.PERSON -> 1
            IPCAppBaseConstants.DetectType.VEHICLE -> 2
            IPCAppBaseConstants.DetectType.CRY -> 3
            IPCAppBaseConstants.DetectType.CAT -> 4
            IPCAppBaseConstants.DetectType.DOG -> 5
            IPCAppBaseConstants.DetectType.TAMPER -> 6
            IPCAppBaseConstants.DetectType.LITTER -> 7
            else -> 8
        }

        // For example, PERSON against CAT gives 1 against 4, a negative result, so PERSON sorts
        // first. Two unlisted types both rank 8 and compare equal, so their order is left to the
        // sort.
        return compareValues(sourceIndex, targetIndex).also { MethodTrace.exit(26921) }
    }
}
