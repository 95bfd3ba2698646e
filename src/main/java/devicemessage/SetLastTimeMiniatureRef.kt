package devicemessage

import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import device.speaker.PlaybackEventManager
import tracelog.MethodTrace

/*** Lambda 2 ref ***/
class SetLastTimeMiniatureRef(val receiver: PlaybackEventManager) :
    Function2<Int, CloudStorageEvent, Unit> {
    /**
     * Adapts the manager's two-argument method to a Kotlin function value, so it can be passed
     * wherever an (Int, CloudStorageEvent) callback is expected.
     */
    override fun invoke(p1: Int, p2: CloudStorageEvent) {
        MethodTrace.v(35437)
        setLastTimeMiniature(p1, p2)
        MethodTrace.y(35437)
    }

    fun setLastTimeMiniature(p1: Int, p2: CloudStorageEvent) {
        MethodTrace.v(35434)
        receiver.putSecondaryEvent(p1, p2)
        MethodTrace.y(35434)
    }
}
