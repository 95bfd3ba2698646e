/*
 * Immutable display and playback options for a collection file; every field has a default, so it
 * can be built with no arguments.
 */
package com.jaltatia.filelistplaybackimpl.bean

/**
 * The default displayRatio is 9F / 16F, which is 0.5625.
 */
data class CollectionExtraContentBean(
    val isPetHighlight: Boolean = false,
    val isDualStitching: Boolean = false,
    val isFishEye: Boolean = false,
    val isOnly4To3Ratio: Boolean = false,
    val is9To16Ratio: Boolean = false,
    val eventAVSyncMode: Int = 1,
    val displayRatio: Float = 9F / 16F
)
