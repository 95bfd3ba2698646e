/*
 * Pairs a result code with a state code as a plain value with no Parcelable support; equality and
 * hashing both depend on the two fields.
 */
package com.jaltatia.tprobotimplmodule.bean

import tracelog.MethodTrace

data class RobotMapCutMergeStateBean(var result: Int = 0,
                                     var state: Int = 0) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RobotMapCutMergeStateBean) return false

        if (result != other.result) return false
        if (state != other.state) return false

        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(15538)
        var hash = result
        // Example: result = 2 and state = 3 give 31*2 + 3 = 65, while swapping them gives 31*3 + 2
        // = 95, so field order matters.
        hash = 31 * hash + state
        MethodTrace.exit(15538)
        return hash
    }

    override fun toString(): String {
        MethodTrace.enter(15537)
        val string = "RobotMapCutMergeStateBean(result=$result, state=$state)"
        MethodTrace.exit(15537)
        return string
    }

}
