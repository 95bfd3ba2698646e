/*
 * Supplies the PlaybackEventManager object as a no-argument function, so every call returns that
 * same singleton instance.
 */
package devicemessage

import device.speaker.PlaybackEventManager
import tracelog.MethodTrace

/*** Lambda 0 ref ***/
object MessageManagerProvider : Function0<PlaybackEventManager> {
    override fun invoke(): PlaybackEventManager {
        MethodTrace.enter(34279)
        val back = PlaybackEventManager
        MethodTrace.exit(34279)
        return back
    }
}
