/*
 * Declares three parameterless display commands: show, hide and toggle.
 */
package app.command

sealed class DisplayEvent {
    object ShowEvent : DisplayEvent()
    object HideEvent : DisplayEvent()
    object ToggleEvent : DisplayEvent()
}
