/*
 * Player event carrying a MessageForPlay. equals, hashCode and toString are written out, each
 * traced with enter and exit calls, and all three rest wholly on messageForPlay. Two events are
 * therefore equal exactly when their messages are equal by MessageForPlay's own equals.
 */
package app.video.event

import com.jaltatia.tplibcomm.bean.MessageForPlay
import tracelog.MethodTrace

data class UpdateMsgForPlayEvent(val messageForPlay: MessageForPlay) : PlayerEvent() {
    init {
        MethodTrace.enter(38186)
        MethodTrace.exit(38186)
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(38216)
        if (this === other) {
            MethodTrace.exit(38216)
            return true
        }
        if (other !is UpdateMsgForPlayEvent) {
            MethodTrace.exit(38216)
            return false
        }
        val same = messageForPlay == other.messageForPlay
        MethodTrace.exit(38216)
        return same
    }

    override fun hashCode(): Int {
        MethodTrace.enter(38206)
        val result = messageForPlay.hashCode()
        MethodTrace.exit(38206)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(38203)
        val result = "UpdateMsgForPlay(messageForPlay=$messageForPlay)"
        MethodTrace.exit(38203)
        return result
    }
}
