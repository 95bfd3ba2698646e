package com.jaltatia.tplibcomm.bean

/**
 * One playback speed as a fraction: numerator / denominator times normal speed (2, 1 is double, 1, 1 normal).
 */
data class PlaybackScaleBean(val numerator: Int, val denominator: Int)
