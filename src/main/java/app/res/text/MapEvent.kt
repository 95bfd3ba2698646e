package app.res.text

/**
 * Where a robot map screen's map stands (RobotMapViewModel.notifyMapStateChange/getMapState, the
 * BarrierView listeners): loading, the map frame in, the map's configuration in, or both (ready).
 */
enum class MapEvent {
    LOADING,
    MAP_READY,
    CONFIG_READY,
    READY
}
