/*
 * One event type carrying whether custom video code mode is chosen.
 */
package app.nightvision.event

sealed class VideoCodeModeEvent {
    data class UpdateVideoCodeMode(val isCustomMode: Boolean) : VideoCodeModeEvent()

}
