package detailtab

/**
 * The tabs of the device detail screen, by the index the screen's pager and extras use.
 */
enum class DeviceDetailTab(val index: Int) {
    INVALID(-1),
    PREVIEW(0),
    PLAYBACK(1),
    MESSAGE(2),
    SERVICE(3);

    val value: Int
        get() = index

    companion object {
        /** The tab at [index]; INVALID for an index no tab has. */
        @JvmStatic
        fun fromIndex(index: Int): DeviceDetailTab = values().firstOrNull { it.index == index } ?: INVALID
    }
}
