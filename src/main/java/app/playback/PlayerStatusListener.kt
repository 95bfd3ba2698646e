/*
 * Declares a speaking check plus calls to start and stop speaking.
 */
package app.playback

interface PlayerStatusListener {
    fun isSpeaking(): Boolean
    fun startSpeaking()
    fun stopSpeaking()
}
