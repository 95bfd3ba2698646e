/*
 * Carries a device ID as an event value, with equality, hashing and text all based on that single
 * ID, and each of these calls wrapped in MethodTrace enter and exit pairs.
 */
package com.jaltatia.tprobotexportmodule.bean

import tracelog.MethodTrace

data class RobotRealTimeVideoChangeEvent(var devID: String = "") {
    init{
        MethodTrace.enter(40922)
        MethodTrace.exit(40922)
    }

    /**
     * Two events are equal only when their devID strings match; every return path closes the trace
     * first, so enter and exit stay paired.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(40958)
        if (this === other) {
            MethodTrace.exit(40958)
            return true
        }
        if (other !is RobotRealTimeVideoChangeEvent) {
            MethodTrace.exit(40958)
            return false
        }
        if (devID != other.devID) {
            MethodTrace.exit(40958)
            return false
        }
        MethodTrace.exit(40958)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(40953)
        var result = devID.hashCode()
        MethodTrace.exit(40953)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(40950)
        var str= "RobotRealTimeVideoChangeEvent(devID=$devID)"
        MethodTrace.exit(40950)
        return str
    }
}
