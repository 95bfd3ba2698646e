package playback2

/**
 * What the SD card video reminder last found on the device channel: the card missing, not
 * initialised, in an abnormal state, or its recording not switched on; INVALID before any answer.
 * The reminder's button opens the card setting that the status names.
 */
enum class SdcardStatus {
    INVALID,
    NO_CARD,
    NOT_INIT,
    ABNORMAL,
    NOT_OPEN
}
