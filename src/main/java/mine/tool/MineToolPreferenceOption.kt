package mine.tool

import app.res2.ViewIds2
import com.jaltatia.ipc.R

/**
 * A mine tool setting chosen among cards ([MineToolPreferenceViewModel], the mode select screen):
 * its preference [key], the screen title, the value stored when nothing is chosen, and per card
 * view id the value stored ([options]) and the text shown ([items]).
 */
enum class MineToolPreferenceOption(
    val key: String,
    val titleRes: Int,
    val defaultValue: Int,
    val options: Map<Int, Choice>,
    val items: Map<Int, Item>
) {
    /** The local storage download mode the local storage tool shows: 0 ask each time, 1 fast, 2 compatible. */
    LOCAL_STORAGE_MODE(
        "mine_tool_local_storage_mode",
        R.string.general_local_storage_download_mode,
        0,
        mapOf(ViewIds2.threeCardFirst to Choice(0), ViewIds2.threeCardSecond to Choice(1), ViewIds2.threeCardThird to Choice(2)),
        mapOf(
            ViewIds2.threeCardFirst to Item(R.string.general_local_storage_download_mode_inquiry),
            ViewIds2.threeCardSecond to Item(R.string.general_local_storage_download_mode_fast),
            ViewIds2.threeCardThird to Item(R.string.general_local_storage_download_mode_compatible)
        )
    );

    /** The preference value a card stands for. */
    class Choice(val value: Int)

    /** A card's label and, where it has one, the text beside it (string ids). */
    class Item(val label: Int, val value: Int? = null)
}
