/*
 * Defines the closed set of commands the device preview page receives; only ChangeOptionMode
 * carries data.
 */
package app.devicepreview

import app.previewoption.PreviewOptionMode

/**
 * Events sent to the device preview page.
 */
sealed class PreviewEvent {
    object StartEvent : PreviewEvent()
    object PauseEvent : PreviewEvent()
    object RefreshEvent : PreviewEvent()
    object ResumeEvent : PreviewEvent()
    object StopEvent : PreviewEvent()
    data class ChangeOptionMode (val optionMode: PreviewOptionMode):PreviewEvent()
}
