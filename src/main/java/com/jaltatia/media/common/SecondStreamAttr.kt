/*
 * Bundles optional attributes of a second-stream event and answers checks on them; every check
 * returns false when the attribute it reads is null.
 */
package com.jaltatia.media.common

import tracelog.MethodTrace

data class SecondStreamAttr(
    val timeSpaceAttr: TimeSpaceAttr? = null,
    val moveAttr: MoveAttr? = null,
    val eventAttr: EventAttr? = null,
) {

    fun checkShapeSquare(): Boolean {
        MethodTrace.enter(51236)
        val result = moveAttr != null && moveAttr.shape == 0
        MethodTrace.exit(51236)
        return result
    }

    fun isDetectionRegion(): Boolean {
        MethodTrace.enter(51222)
        val result = moveAttr != null && moveAttr.type == TYPE_DETECTION_REGION
        MethodTrace.exit(51222)
        return result
    }

    fun isFrameWarning(): Boolean {
        MethodTrace.enter(51228)
        // A missing eventAttr counts as zero events.
        val result = (eventAttr?.eventNum ?: 0) > 0
        MethodTrace.exit(51228)
        return result
    }
}
