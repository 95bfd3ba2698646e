/*
 * A predicate over thumbnail beans that returns each bean's eventFlag. Filtering with it keeps
 * beans whose flag is set, as EventListDownloadCoroutine does for every bean it creates.
 */
package com.jaltatia.tpplayimplement.ui.playback

import com.jaltatia.tpplayimplement.ui.bean.PlaybackThumbDownloadBean
import tracelog.MethodTrace

object EventFlagFilter: Function1<PlaybackThumbDownloadBean, Boolean> {
    fun isEventFlagged(thumb: PlaybackThumbDownloadBean): Boolean {
        MethodTrace.begin(62182)
        val flag = thumb.eventFlag
        MethodTrace.end(62182)
        return flag
    }
    override fun invoke(thumb: PlaybackThumbDownloadBean): Boolean {
        MethodTrace.begin(62186)
        val result = isEventFlagged(thumb)
        MethodTrace.end(62186)
        return result
    }
}
