/*
 * Bound function reference that forwards a channel id and a cloud storage event to the receiver's
 * putSecondaryEvent, so a PlaybackEventManager method can be passed where a two-argument function
 * is expected.
 */
package devicemessage

import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import device.speaker.PlaybackEventManager
import tracelog.MethodTrace

/*** Lambda 2 ref ***/
class SetLastTimeMiniatureRef(val receiver: PlaybackEventManager) :
    Function2<Int, CloudStorageEvent, Unit> {
    override fun invoke(channelId: Int, secondaryEvent: CloudStorageEvent) {
        MethodTrace.enter(35437)
        setLastTimeMiniature(channelId, secondaryEvent)
        MethodTrace.exit(35437)
    }

    fun setLastTimeMiniature(channelId: Int, secondaryEvent: CloudStorageEvent) {
        MethodTrace.enter(35434)
        receiver.putSecondaryEvent(channelId, secondaryEvent)
        MethodTrace.exit(35434)
    }
}
