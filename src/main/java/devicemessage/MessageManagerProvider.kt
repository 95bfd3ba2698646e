package devicemessage

import device.speaker.PlaybackEventManager
import tracelog.MethodTrace

/*** Lambda 0 ref ***/
object MessageManagerProvider : Function0<PlaybackEventManager> {
    override fun invoke(): PlaybackEventManager {
        MethodTrace.v(34279)
        // Returns the PlaybackEventManager object itself, so every call gives the same instance.
        val back = PlaybackEventManager
        MethodTrace.y(34279)
        return back
    }
}
