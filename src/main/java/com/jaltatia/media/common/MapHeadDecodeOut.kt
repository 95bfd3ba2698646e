/*
 * Immutable start coordinates and spacing, all defaulting to zero floats.
 */
package com.jaltatia.media.common

data class MapHeadDecodeOut(val startX: Float = 0f, val startY: Float = 0f, val space: Float = 0f)
