package app.velnodor

/**
 * The flow card shop page versions the remote config names (FlowCardShopConfig.pageType); VERSION_0
 * and VERSION_1 are the shop's two page indexes (AppState.selectedIndex 0 and 1; 1 opens the v4
 * recharge list). The strings are the indexes themselves: a guess, no file gives them.
 */
enum class PageType(val value: String) {
    VERSION_0("0"),
    VERSION_1("1")
}
