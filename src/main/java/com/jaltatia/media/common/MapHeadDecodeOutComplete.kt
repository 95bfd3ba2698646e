/*
 * Bundles a head decode result with two Matrix references, stored as passed in.
 */
package com.jaltatia.media.common

import android.graphics.Matrix

data class MapHeadDecodeOutComplete(val mapHeadDecodeOut: MapHeadDecodeOut, val mapMatrixTemp: Matrix, val mapMatrixWithOffset: Matrix) {
    /**
     * Builds the nested MapHeadDecodeOut from three raw floats, so callers need not construct it.
     */
    constructor(startX: Float, startY: Float, space: Float, mapMatrixTemp: Matrix, mapMatrixWithOffset: Matrix) :
            this(MapHeadDecodeOut(startX, startY, space), mapMatrixTemp, mapMatrixWithOffset)
}
