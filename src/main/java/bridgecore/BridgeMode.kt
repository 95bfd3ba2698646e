package bridgecore

/** How a bridge method answers JS: at once (its return value) or later through a callback. */
enum class BridgeMode {
    SYNC,
    ASYNC
}
