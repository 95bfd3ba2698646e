/*
 * Display-mode events: an idle marker, or a change between two mode values.
 */
package app.alsalix

sealed class DisplayModeEvent{
    object Idle: DisplayModeEvent()
    data class DisplayModeChanged(val originalDisplayMode: Int,val newDisplayMode: Int): DisplayModeEvent()
}
