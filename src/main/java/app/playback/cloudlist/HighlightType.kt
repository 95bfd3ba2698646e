package app.playback.cloudlist

/**
 * Which highlight list a cloud storage event list shows (NO_HIGHT_LIGHT: the plain event list); it picks the
 * cloud service that deletes the list's events (CloudStorageManager). Written from its callers.
 */
enum class HighlightType {
    NO_HIGHT_LIGHT,
    PET_HIGH_LIGHT,
    TIME_MINIATURE,
    SECURITY_BULLETIN,
    STUDY_MINIATURE
}
