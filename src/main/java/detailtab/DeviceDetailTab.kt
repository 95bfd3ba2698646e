package detailtab

import app.tab.TabItem2

/**
 * The tabs of the device detail screen, by the index the screen's pager and extras use; as pager
 * tabs (TabPagerAdapter) each is keyed by its name, has no child tabs and falls back to preview.
 */
enum class DeviceDetailTab(val index: Int) : TabItem2 {
    INVALID(-1),
    PREVIEW(0),
    PLAYBACK(1),
    MESSAGE(2),
    SERVICE(3);

    val value: Int
        get() = index

    override val tag: String
        get() = name
    override val defaultTab: TabItem2
        get() = PREVIEW
    override val childTabs: List<TabItem2>
        get() = emptyList()
    override val fallbackTab: TabItem2?
        get() = null

    /** The tab's title in R.array.device_detail_tab_array (preview, playback, message, service). */
    fun titleIndex(): Int = index

    companion object {
        /** The tab at [index]; INVALID for an index no tab has. */
        @JvmStatic
        fun fromIndex(index: Int): DeviceDetailTab = values().firstOrNull { it.index == index } ?: INVALID
    }
}
