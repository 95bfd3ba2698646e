package devicefeature

/**
 * The service tab's cards, in the order the tab lays them out; [tag] is each card fragment's tag.
 */
enum class DeviceCardTag(val tag: String) {
    FEATURE_SERVICE_TAG("feature_service"),
    INTELLIGENT_INFO_CARD_TAG("intelligent_info_card"),
    DEVICE_ALBUM_CARD_TAG("device_album_card"),
    ACTIVATED_SERVICE_TAG("activated_service"),
    PAID_SERVICE_TAG("paid_service")
}
