/*
 * Immutable record whose three numbers default to zero and whose key must be given; construction
 * only emits a trace enter/exit pair.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

data class InfraredDetLevelDistanceUnit(
    val detectRange: Int = 0,
    val distanceSensitivityMin: Int = 0,
    val distanceSensitivityMax: Int = 0,
    val key: String
) {
    init {
        // Method trace markers around construction
        MethodTrace.enter(19042)
        MethodTrace.exit(19042)
    }
}
