package app.devicehelper

/**
 * The one-time guide popups; GuideManager picks each one's image and its "seen" preference key.
 */
enum class GuideType {
    NAVIGATION_TABS,
    SWIPE_CHANGE_IPC,
    LONG_PRESS_PTZ,
    AR_LOCATION_UP,
    DRAG_INDICATOR,
    DRAG_INDICATOR_FISHBALL,
    MINI_MAP_SWIPE,
    TIMELINE_EXPAND,
    LABEL_INFO,
    ENTRANCE_SETTING_SCREENIPC,
    ALBUM_ENTRY,
    CHANGE_VIDEO_TYPE_SDCARD,
    CHANGE_VIDEO_TYPE_DISK,
    CHANGE_VIDEO_TYPE_CLOUD,
    VIDEO_STAR,
    FILTER,
    DOUBLE_TAP_ZOOM_IN,
    CALL_TO_SCREENIPC,
    CHANGE_LENS,
    ENTRANCE_SERVICE_SCREENIPC,
    FISH_EYE
}
