/*
 * Wraps a call to playEventItem with a captured event bean and an optional time, so playback of
 * that event can run later as a suspend block.
 */
package devicemessage

import com.jaltatia.tplibcomm.bean.EventListItemBean
import tracelog.MethodTrace

class PlayEventDelayedCoroutine(
    private val playbackTypes: PlaybackTypes,
    private val bean: EventListItemBean,
    private val time: Long?
) {
    suspend operator fun invoke() {
        MethodTrace.enter(34460)
        playEventItem(playbackTypes, bean, time)
        MethodTrace.exit(34460)
    }
}
