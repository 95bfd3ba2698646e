package app.video.event

/** A device's voice-call mode: half duplex (0), full duplex (1), or not known (-1). */
enum class DuplexMode(val value: Int) {
    invalid(-1),
    halfDuplix(0),
    fullDuplix(1)
}
