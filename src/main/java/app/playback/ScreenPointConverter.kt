/*
 * Maps a screen x/y to an Int paired with a PointF, or null.
 */
package app.playback

import android.graphics.PointF

interface ScreenPointConverter {

    fun mapScreenToPoint(
        screenX: Float, screenY: Float
    ): Pair<Int, PointF>?

}
