package app.value

/**
 * The steps of loading the device list, in the order they finish; the device list manager posts
 * each one on the bus and MainActivity reacts to them.
 */
enum class DeviceCache {
    LOADING_CACHE_READ,
    LOADING_CLOUD_DEVICE_LIST_FINISH,
    LOADING_DEV_CONNECT_GET_MODULE_SPEC_FINISH,
    LOADING_CLOUD_SERVICE_INFO_FINISH,
    LOADING_CLOUD_FIRMWARE_LIST_FINISH,
    LOADING_AI_ANALYSIS_INFO_FINISH,
    LOADING_DEV_CONNECT_GET_ALL_INFO_FINISH,
    LOADING_DEV_CONNECT_CHECK_FIRMWARE_UPGRADE,
    LOADING_ALL_FINISH
}
