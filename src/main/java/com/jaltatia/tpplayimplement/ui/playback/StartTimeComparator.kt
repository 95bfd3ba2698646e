/*
 * Orders thumbnail beans by ascending startTime, so sortWith puts the earliest task first. Equal
 * start times compare as 0 and keep their relative order.
 */
package com.jaltatia.tpplayimplement.ui.playback

import com.jaltatia.tpplayimplement.ui.bean.PlaybackThumbDownloadBean
import tracelog.MethodTrace

class StartTimeComparator : Comparator<PlaybackThumbDownloadBean> {
    override fun compare(
        left: PlaybackThumbDownloadBean,
        right: PlaybackThumbDownloadBean
    ): Int {
        MethodTrace.begin(62870)
        val result = compareValues(left.startTime, right.startTime)
        MethodTrace.end(62870)
        return result
    }
}
