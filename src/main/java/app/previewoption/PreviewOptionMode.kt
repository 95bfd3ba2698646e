package app.previewoption

/**
 * The device preview's option panel: the plain preview, the motor (pan and tilt) pad, the preset
 * list, the AR tag list or the speaker volume (the speaker card's volume icon); the preview's
 * events and its export view model switch between them.
 */
enum class PreviewOptionMode { NORMAL, MOTOR, PRESET, AR_TAG_LIST, SPEAKER_AUDIO_VOLUME }
