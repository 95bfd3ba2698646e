/*
 * Image switch events: Idle, or an update carrying an int pair.
 */
package devicedetail.preview

sealed class ImageSwitchEvent {
    object Idle : ImageSwitchEvent()
    data class UpdateImageSwitch(val imageSwitchValue: Pair<Int, Int>) : ImageSwitchEvent()
}
