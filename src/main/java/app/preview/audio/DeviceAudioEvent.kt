/*
 * Events sent toward the device side: run an audio operation, or start speech on a tagged speaker
 * channel.
 */
package app.preview.audio

sealed class DeviceAudioEvent {

    data class DoAudioOperation(val operation: AudioState) : DeviceAudioEvent()

    data class StartNortaTroSpeakerSpeeching(
        val tagSpeakerChannelID: Int,
        val tagID: Int,
        val speakerName: String
    ) : DeviceAudioEvent()


}
