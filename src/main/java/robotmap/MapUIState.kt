package robotmap

/**
 * What the robot home screen's map area shows (RobotMapHomeActivity.updateMapUI,
 * RobotMapControlFragment.updateState): loading, robot offline, load failed, no map yet, the map,
 * upgrading, shut down.
 */
enum class MapUIState {
    LOADING,
    OFFLINE,
    LOAD_FAIL,
    EMPTY,
    SHOW,
    UPGRADE,
    SHUTDOWN
}
