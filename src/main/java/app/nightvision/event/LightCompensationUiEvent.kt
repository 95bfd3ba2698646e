/*
 * Closed set of three payload-free events: apply, reset and cancel.
 */
package app.nightvision.event

sealed class LightCompensationUiEvent {
    object ApplyEvent : LightCompensationUiEvent()
    object ResetEvent : LightCompensationUiEvent()
    object CancelEvent : LightCompensationUiEvent()
}
