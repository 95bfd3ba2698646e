package app.video.event

/**
 * Where talk-back goes, by the audio-type number kept per device and channel: chosen by the
 * device (0), the NVR (1), the camera (2) or a speaker (3, also the AR speaker).
 */
enum class AudioChannel(val value: Int) {
    auto(0),
    nvr(1),
    ipc(2),
    speaker(3)
}
