package app.command

import com.jaltatia.tplibcomm.bean.MessageForPlay

/**
 * messageForPlay may be null; the last two flags default to false.
 */
data class OnMessageSelected(
    val messageForPlay: MessageForPlay?,
    val isManualClick: Boolean,
    val isLastMessage: Boolean,
    val isLastMessagePlayFinish: Boolean = false,
    val needStopPlayFirst: Boolean = false
)

/** The selected message as the device-message screen receives it. */
typealias PlayMessageState = OnMessageSelected
