package com.jaltatia.tplibcomm.player

/**
 * The smart-search request an [IPCMediaPlayer] is running: Invalid until the player is set up, Ready
 * when none runs; a finished player status ends the running one.
 */
enum class SmartSearchState {
    Invalid,
    Ready,
    QuickSmartSearch,
    ImageSearchWithImage,
    ImageSearchWithText,
    GetRemainingSearchResult,
    SortSmartSearchResult,
    ClearSmartSearchResult
}
