package com.jaltatia.media.common

/**
 * One vertex in GL coordinates (-1..1 on both axes); equal when both coordinates are equal.
 */
data class GLPoint(val x: Float, val y: Float)
