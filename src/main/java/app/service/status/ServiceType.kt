package app.service.status

/**
 * The services a device's detail page shows a card or an entry for (the service tab's feature,
 * activated and paid cards, the album cards and the detail state's cloud services). The paid
 * kinds are the paid variants of the free ones beside them.
 */
enum class ServiceType {
    UNKNOWN,
    CLOUD_STORAGE,
    PAID_CLOUD_STORAGE,
    AI_ANALYSIS,
    PAID_AI_ANALYSIS,
    FLOW_CARD,
    PAID_FLOW_CARD,
    MESSAGE_PHONE_NOTIFICATION,
    PAID_MESSAGE_PHONE_NOTIFICATION,
    CLOUD_SPACE,
    COMPANY_SHARE,
    SECURITY_BULLETIN,
    PET_COLLECTION,
    TIME_MINIATURE,
    STUDY_MINIATURE,
    TIME_LAPSE,
    FACE_ALBUM,
    DEVICE_PEOPLE_ALBUM,
    DEVICE_PET_ALBUM,
    DECORATION_DIARY,
    CALL_RECORD,
    VIDEO_CALL_RECORD,
    CONTACT_MANAGE,
    MUSIC_PLAY
}
