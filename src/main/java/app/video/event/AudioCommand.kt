package app.video.event

/** What a microphone event asks of the player: start or stop the talk-back, or the speaker's speech. */
enum class AudioCommand {
    startMicrophone,
    stopMicrophone,
    startspeech,
    stopSpeech
}
