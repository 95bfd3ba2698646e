package app.video.event

/** The overlay a video component reports as shown: the locator, the mini map or the AR guide. */
enum class ComponentType {
    Locator,
    MiniMap,
    NortaTro
}
