/*
 * Declares two parameterless playback markers, one for start, one for end.
 */
package app.command

sealed class PlaybackEvent2 {
    object StartEvent : PlaybackEvent2()
    object EndEvent : PlaybackEvent2()
}
