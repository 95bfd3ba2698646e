/*
 * Stroke state for one path: whether the next point must start a new stroke, whether the last
 * point was a moveTo, and which point was added last.
 */
package com.jaltatia.media.common

import android.graphics.PointF

data class PathPointMoveControlBean(
    @Volatile
    var needMove: Boolean = false,
    @Volatile
    var hasMoved: Boolean = false,
    val lastPathPoint: PointF = PointF()
)
