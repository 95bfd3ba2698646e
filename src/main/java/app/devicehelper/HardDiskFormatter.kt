package app.devicehelper

/**
 * The style of a page's status and title bar (AppUtils.setTitleBarStyle): LIGHT has dark text on a
 * light bar, DARK light text on a dark bar.
 */
enum class HardDiskFormatter {
    LIGHT,
    DARK
}
