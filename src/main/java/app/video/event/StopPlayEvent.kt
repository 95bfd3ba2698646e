/*
 * Player event that asks for playback to stop, carrying one flag, needClearPlayParam, which is
 * false unless given; toString prints it under the name StopPlay.
 */
package app.video.event

import tracelog.MethodTrace

data class StopPlayEvent(val needClearPlayParam: Boolean = false) : PlayerEvent() {
    init {
        MethodTrace.enter(38146)
        MethodTrace.exit(38146)
    }

    override fun toString(): String {
        MethodTrace.enter(38164)
        val result = "StopPlay(needClearPlayParam=$needClearPlayParam)"
        MethodTrace.exit(38164)
        return result
    }
}
