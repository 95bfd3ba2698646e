package app.video

/**
 * When videos in the lists start by themselves: on any network, on Wi-Fi only, or never. Kept in
 * the "sp_auto_play_mode" preference by ordinal, so 0 (nothing saved) is BOTH.
 */
enum class AutoPlayMode {
    BOTH,
    ONLY_WIFI,
    DISABLE
}
