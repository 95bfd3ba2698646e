package com.jaltatia.tplibcomm.bean

/**
 * How the user left the player when the quick-resume optimization is asked about: not at all, by a
 * tab switch, or by opening another page.
 */
enum class VideoOptimizeSwitchType {
    NONE,
    TAB,
    PAGE
}
