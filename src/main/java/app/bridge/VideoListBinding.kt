package app.bridge

/**
 * The web page's urlProviderType of a networkRequest (NetworkBridge): a device request, or the
 * cloud service the request goes to. The values are the page's strings (guessed from the names:
 * no page of the tree names them).
 */
enum class VideoListBinding(val value: String) {
    DEVICE("device"),
    URL("url"),
    BASIC_CLOUD_URL("basicCloudUrl"),
    BIZ_CLOUD_URL("bizCloudUrl"),
    SHOPPING_CLOUD_URL("shoppingCloudUrl"),
    MSG_ALARM_CLOUD_URL("msgAlarmCloudUrl"),
    MESSAGE_CLOUD_URL("messageCloudUrl"),
    FIND_PASSWORD_CLOUD_URL("findPasswordCloudUrl"),
    VMS_CLOUD_URL("vmsCloudUrl"),
    UNIFIED_CLOUD_URL("unifiedCloudUrl")
}
