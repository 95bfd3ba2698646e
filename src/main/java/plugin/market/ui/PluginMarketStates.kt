package plugin.market.ui

/** The plugin list's two tabs. */
enum class PluginTab {
    INSTALLED,
    NOT_INSTALLED
}

/** What the shown tab holds: its list, or its empty hint. */
enum class PluginTabState {
    INSTALLED,
    NOT_INSTALLED,
    EMPTY_INSTALLED,
    EMPTY_NOT_INSTALL
}

/** The steps of an install, uninstall or update that the view model reports to the list. */
enum class PluginActionEvent {
    HANDLE_ACTION_STEP_ONE_SUC,
    HANDLE_ACTION_STEP_TWO_SUC,
    HANDLE_INSTALL_WAIT_TIME,
    HANDLE_UPDATE_DOWNLOAD_PROGRESS,
    HANDLE_UPDATE_PROGRESS,
    HANDLE_CHECK_NEW_VER
}

/** The outcome of a plugin's web package download. */
enum class PluginDownloadEvent {
    DOWNLOAD_SUC,
    DOWNLOAD_FAIL
}
