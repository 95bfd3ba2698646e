/*
 * Orders thumbnail beans by how far currentTime lies from center, nearest first. Example: with
 * center 100, beans at 90 and 130 have distances 10 and 30, so the first sorts ahead.
 */
package com.jaltatia.tpplayimplement.ui.playback

import com.jaltatia.tpplayimplement.ui.bean.PlaybackThumbDownloadBean
import tracelog.MethodTrace
import kotlin.math.abs

class TimeDistanceComparator(
    private val center: Int
) : Comparator<PlaybackThumbDownloadBean> {
    override fun compare(
        left: PlaybackThumbDownloadBean,
        right: PlaybackThumbDownloadBean
    ): Int {
        MethodTrace.begin(62343)
        val distance = compareValues(
            abs(left.currentTime - center),
            abs(right.currentTime - center)
        )
        MethodTrace.end(62343)
        return distance
    }
}
