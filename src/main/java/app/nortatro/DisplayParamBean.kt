/*
 * Immutable holder pairing a display rectangle with horizontal and vertical spacing values.
 */
package app.nortatro

import android.graphics.RectF
import tracelog.MethodTrace

data class DisplayParamBean(
    val displayRectF: RectF,
    val spaceX: Float,
    val spaceY: Float
    ) {
    init {
        MethodTrace.enter(50685)
        MethodTrace.exit(50685)
    }
}
