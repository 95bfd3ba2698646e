package frompage

/**
 * The page a bridge screen was opened from, by the name the web page is told (BridgeFragment's
 * "fromPage" after the camera's own page returns).
 */
enum class FromPageType(val pageName: String) {
    CAREMA("camera")
}
